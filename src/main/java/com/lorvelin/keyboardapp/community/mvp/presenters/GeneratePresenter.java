/*
 * Drives the screen that turns typed text into generated videos and can convert the current video
 * into a GIF to share or save. User actions such as generate, convert, send and download call into
 * the two generate managers. Results come back on the managers' static state streams and are
 * handled on the main thread by onStoreUpdated and onGifGenerated. Four flags decide which of
 * those results reach the Moxy view state: isSwitched (GIF shown), isProcessingGifGeneration (GIF
 * requested), isKeyboardAppView (result panel shown) and isMoreButtonTapped. reset,
 * switchToVideoView and switchToGifView keep these flags in step with the layout.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.arellomobile.mvp.InjectViewState;
import com.lorvelin.keyboardapp.community.mvp.views.GenerateView;
import com.lorvelin.keyboardapp.keyboard.domain.GifGenerateManager;
import com.lorvelin.keyboardapp.keyboard.domain.VideoGenerateAppManager;
import com.lorvelin.keyboardapp.keyboard.models.GifData;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;
import com.lorvelin.keyboardapp.keyboard.utils.FileController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

@InjectViewState
public class GeneratePresenter extends BasePresenter<GenerateView> {

    /**
     * True while the GIF layout is shown; send, download and convert use it to choose between
     * currentGif and currentVideo.
     */
    private boolean isSwitched = false;
    /**
     * Set only by generateGif and cleared by both switch methods and reset, so a GIF that arrives
     * after the user has left GIF mode is dropped by onGifGenerated.
     */
    private boolean isProcessingGifGeneration = false;
    private boolean isKeyboardAppView = false;
    private VideoGenerateAppManager videoGenerateManager;
    private GifGenerateManager gifGenerateManager;

    private VideoData currentVideo;
    private GifData currentGif;

    private boolean isMoreButtonTapped = false;

    public GeneratePresenter(Context context) {
        videoGenerateManager = new VideoGenerateAppManager(context);
        gifGenerateManager = new GifGenerateManager(context);

        GenerateView view = getViewState();
        view.toggleMoreVideoButtonEnabled(videoGenerateManager.isCanAddVideo());
        view.toggleKeyboardappControlPanel(videoGenerateManager.isControlPanelEnabled() && !isProcessingGifGeneration);
        subscribe();
    }

    /**
     * Both streams are static fields on the manager classes, so they are shared by every presenter
     * instance. Results are observed on the main thread because both handlers call the view.
     */
    private void subscribe() {
        Disposable videoSubscription = VideoGenerateAppManager.state
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStoreUpdated);
        Disposable gifSubscription = GifGenerateManager.state
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGifGenerated);

        unsubscribeOnDestroy(videoSubscription);
        unsubscribeOnDestroy(gifSubscription);
    }

    public void onViewCreated() {
        getViewState().initVideoPanel(videoGenerateManager.getStore());
    }

    /**
     * When the manager reports an error, the error is cleared and this emission makes no view
     * update. Otherwise the "more" button is enabled only while the result panel is shown and the
     * manager can still add a video.
     */
    final void onStoreUpdated(VideoDataStore store) {
        if (videoGenerateManager.isHasError()) {
            videoGenerateManager.clearError();
        } else {
            GenerateView view = getViewState();
            view.updateKeyboardappView(store, isMoreButtonTapped);
            view.toggleMoreVideoButtonEnabled(isKeyboardAppView && videoGenerateManager.isCanAddVideo());
            // A video is set up only when exactly one has been generated. With counts 1 and then
            // 2, the first video plays on the first emission and is not replaced on the second.
            if (isNeedToSetupVideo(store)) {
                currentVideo = store.getFirstGeneratedVideo();
                setupVideo();
                view.toggleKeyboardappControlPanel(
                        videoGenerateManager.isControlPanelEnabled() && !isProcessingGifGeneration
                );
            }
        }
    }

    final void onGifGenerated(GifData gif) {
        if (isProcessingGifGeneration) {
            currentGif = gif;
            switchToGifView();
            getViewState().setupGif(gif);
        }
    }

    /**
     * The equals check keeps a repeated emission of the same single video from restarting the
     * player.
     */
    private boolean isNeedToSetupVideo(VideoDataStore store){
        return  store.countGeneratedVideos() == 1 &&
                (currentVideo == null || !currentVideo.equals(store.getFirstGeneratedVideo()));
    }

    public void setupVideo() {
        GenerateView view = getViewState();
        view.initVideoPlayer();
        view.setupVideo(this.currentVideo);
    }

    /**
     * isKeyboardAppView is set before generation starts so that onStoreUpdated can enable the
     * "more" button. The manager is given the text by init before generate is called.
     */
    public void generate(String text) {
        GenerateView view = getViewState();
        if (text.length() == 0) {
            view.showGenerateEmptyStringError();
        } else {
            isKeyboardAppView = true;
            view.toggleKeyboardappControlPanel(videoGenerateManager.isControlPanelEnabled() && !isProcessingGifGeneration);
            view.hideSoftKeyboard();
            view.showKeyboardAppView();
            videoGenerateManager.init(text);
            videoGenerateManager.generate();
        }
    }

    public void onFirstSymbol(){
        GenerateView view = getViewState();
        view.hideGenerateEmptyStringError();
        view.showResetButton();
    }

    public void onEditFocused() {
        GenerateView view = getViewState();
        view.hideGenerateEmptyStringError();
    }

    public void onEmptyField() {
        GenerateView view = getViewState();
        view.hideResetButton();
    }

    /**
     * The GIF layout and the GIF manager are reset only when GIF mode is shown or pending.
     * hideKeyboardappView then resets the video manager only if the panel was shown.
     */
    public void reset() {
        GenerateView view = getViewState();
        if (isSwitched || isProcessingGifGeneration) {
            isSwitched = false;
            isProcessingGifGeneration = false;
            view.toggleGifVideoLayout(isSwitched);
            gifGenerateManager.reset();
        }
        view.hideResetButton();
        view.reset();
        hideKeyboardappView();
        isMoreButtonTapped = false;
    }

    public void hideKeyboardappView() {
        GenerateView view = getViewState();
        if(isKeyboardAppView) {
            videoGenerateManager.reset();
            view.hideKeyboardAppView();
        }
        isKeyboardAppView = false;
    }

    /**
     * Picking a preview first leaves GIF mode, so the video is shown in the video layout and any
     * pending GIF is discarded.
     */
    public void onPreviewClick(VideoData video) {
        GenerateView view = getViewState();
        if (isSwitched || isProcessingGifGeneration) {
            switchToVideoView();
        }
        currentVideo = video;
        view.setupVideo(video);
    }

    private void switchToVideoView() {
        GenerateView view = getViewState();
        isSwitched = false;
        isProcessingGifGeneration = false;
        view.toggleKeyboardappControlPanel(true);
        view.toggleGifVideoLayout(isSwitched);
        gifGenerateManager.reset();
    }

    /**
     * The processing flag is cleared here, so later GIF emissions are ignored until convert asks
     * for another one.
     */
    private void switchToGifView() {
        GenerateView view = getViewState();
        isSwitched = true;
        isProcessingGifGeneration = false;
        view.toggleGifVideoLayout(isSwitched);
        view.toggleKeyboardappControlPanel(true);
    }

    public void generateMoreVideos() {
        if(videoGenerateManager.isCanAddVideo()) {
            // The flag stays true until reset and is passed to every later updateKeyboardappView
            // call.
            isMoreButtonTapped = true;
            videoGenerateManager.generate();
        }
    }

    /**
     * Shares the GIF if isSwitched, else the current video. The matching field must be set, or
     * this throws a NullPointerException. A failed download shares nothing.
     */
    public void send(Context context) {
        String url;
        if (isSwitched) {
            url = currentGif.getUrl();
        } else {
            url = currentVideo.getVideoUrl();
        }
        final String mimeType = (isSwitched) ? "image/gif" : "video/mp4";

        Disposable subscription = FileController.downloadFile(url, context)
                .doOnNext(file -> {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType(mimeType);
                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context, "com.lorvelin.keyboardapp", file);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(share, "Share to..."));
                })
                .subscribe(file -> { }, error -> { });

        unsubscribeOnDestroy(subscription);
    }

    /**
     * Acts as a toggle: from the GIF view it returns to video, otherwise it requests a GIF made
     * from currentVideo.
     */
    public void convert() {
        if (isSwitched) {
            switchToVideoView();
        } else {
            generateGif();
        }
    }

    private void generateGif() {
        isProcessingGifGeneration = true;
        gifGenerateManager.init(currentVideo);
        gifGenerateManager.generate();
    }

    public void download(Context context) {
        GenerateView view = getViewState();
        // Without the storage permission only requestPermission runs, so the caller has to call
        // download again once permission is granted.
        if(isPermittedToSave(context)) {
            view.showDownloadProgress();
            String url = (isSwitched) ? currentGif.getUrl() : currentVideo.getVideoUrl();

            // Each saved file is passed to the media scanner so that it appears in the gallery.
            // The progress indicator is hidden in doOnComplete.
            Disposable subscription = FileController.saveVideoToGallery(url, context)
                    .doOnNext(f -> scanMedia(context, f.getAbsolutePath()))
                    .doOnComplete(view::hideDownloadProgress)
                    .subscribe(file -> { }, error -> { });

            unsubscribeOnDestroy(subscription);
        } else {
            view.requestPermission();
        }
    }

    private boolean isPermittedToSave(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static void scanMedia(Context context, String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanFileIntent);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first, and only then is the video manager reset.
        super.onDestroy();
        videoGenerateManager.reset();
    }

    /**
     * True while the store holds no generated video.
     */
    public boolean isNeedShowTooltip() {
       return videoGenerateManager.getStore().getFirstGeneratedVideo() == null;
    }

    /**
     * Returns true only when the manager asked for a reset and reset() has run.
     */
    public boolean resetIfNeeded() {
        if(videoGenerateManager.isNeedToReset()) {
            reset();
            return true;
        }
        return false;
    }
}
