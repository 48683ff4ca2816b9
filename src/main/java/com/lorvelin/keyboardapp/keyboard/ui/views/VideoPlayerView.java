/*
 * Plays a video clip inside the keyboard and lets the user flip to a GIF made from the same clip.
 * The user can then send a link to either one into the text field or download it to the gallery.
 * setupVideo is the entry point: it stores the VideoData, returns to video mode, hands the clip to
 * GifGenerateManager and starts loading the player. A subscription opened in the constructor
 * receives GifData from the manager's static state stream and shows it through loadGif. The
 * isSwitched flag records whether the GIF side is showing and decides whether send and save use
 * video or gif; gif stays null until a GIF arrives.
 */
package com.lorvelin.keyboardapp.keyboard.ui.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.RichInputConnection;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.domain.GifGenerateManager;
import com.lorvelin.keyboardapp.keyboard.models.GifData;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;
import com.lorvelin.keyboardapp.keyboard.ui.utils.DownloadProgressSnackbar;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;
import com.lorvelin.keyboardapp.keyboard.utils.FileController;
import com.lorvelin.keyboardapp.keyboard.utils.PermissionHelper;
import com.lorvelin.keyboardapp.keyboard.utils.TextUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Registers itself on the player in preparePlayer as its completion, error and prepared listener.
 */
public class VideoPlayerView extends RelativeLayout implements OnCompletionListener, OnErrorListener, OnPreparedListener {

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.closeButton)
    ImageButton closeButton;
    @BindView(R.id.switchButton)
    ImageButton switchButton;
    @BindView(R.id.sendButton)
    ImageButton sendButton;
    @BindView(R.id.saveButton)
    ImageButton saveButton;
    @BindView(R.id.gif)
    ImageView gifImageView;
    @BindView(R.id.gifContainer)
    RelativeLayout gifContainer;
    @BindView(R.id.preloader)
    CircularProgressView preloader;
    @BindView(R.id.download_progress_view)
    DownloadProgressSnackbar progressView;


    /**
     * True while the GIF container is showing instead of the video. setupVideo, onStop and
     * onSwitch each leave GIF mode by calling hideGifContainer and showing the video view again.
     */
    private boolean isSwitched = false;
    private VideoData video;
    /**
     * Latest GIF from the manager. It is null after setupVideo or onStop until loadGif runs, which
     * is why send and save in GIF mode return early while it is null.
     */
    private GifData gif;
    private Unbinder unbinder;
    private GifGenerateManager gifManager;
    /**
     * Opened once in the constructor and disposed on detach.
     */
    @Nullable
    private Disposable subscription;
    /**
     * Holds only the most recent save download, since each save overwrites it; it is disposed when
     * that download completes or when the view detaches.
     */
    @Nullable
    private Disposable saveSubscription;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this view, so root
        // is this view and ButterKnife can find every bound id under it; the bind must come after
        // the inflate.
        View root = inflater.inflate(R.layout.video_player_layout, this, true);
        this.unbinder = ButterKnife.bind(this, root);

        // One manager is kept per view and reused for every clip through init and generate.
        this.gifManager = new GifGenerateManager(getContext());

        // Because state is a static stream on GifGenerateManager, this view receives every
        // emission on it, not only those produced by its own manager instance.
        subscribe();
    }

    private void subscribe() {
        // The result is observed on the Android main thread because loadGif changes views and
        // starts a Glide load.
        subscription = GifGenerateManager.state
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((state) -> {
                    loadGif(state);
                });
    }


    public void setupVideo(VideoData video) {
        // Going back to video mode also restarts the preloader, so the new clip's GIF side shows
        // the spinner until loadGif hides it.
        if (this.isSwitched) {
            this.isSwitched = false;
            hideGifContainer();
            this.videoView.setVisibility(VISIBLE);
        }
        // Clearing the previous GIF keeps the last clip's frame from showing while the new one is
        // generated, and a send or save in GIF mode waits for the new one.
        Glide.clear(this.gifImageView);
        this.gifImageView.setImageResource(0);
        this.gifImageView.setVisibility(INVISIBLE);
        this.gif = null;
        // video must be set before preparePlayer, which reads its URL.
        this.video = video;

        // init receives the clip before generate is called, and preparePlayer runs in between, so
        // the player starts loading before GIF generation is requested.
        this.gifManager.init(video);
        preparePlayer();
        this.gifManager.generate();

    }

    private void preparePlayer() {
        // reset clears the previous source so the same view can take a new clip or a replay.
        videoView.reset();
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        // Covers the preview image with the dark key background until onPrepared makes it
        // transparent.
        ImageView videoPreview = this.findViewById(R.id.exomedia_video_preview_image);
        videoPreview.setBackgroundColor(getResources().getColor(R.color.key_background_lxx_dark));
        Uri videoUri = Uri.parse(video.getVideoUrl());
        videoView.setVideoURI(videoUri);
        // Makes the whole player visible again after onStop set it to GONE.
        this.setVisibility(VISIBLE);
    }

    final void loadGif(GifData gif) {
        // Stored before the image has loaded, so send and save use this GIF even while the
        // preloader is still showing.
        this.gif = gif;
        // SOURCE disk caching keeps the downloaded original GIF data. Both listener callbacks
        // return false, so Glide still applies the result or the error to gifImageView itself.
        Glide.with(getContext())
                .load(gif.getUrl())
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Only a successful load hides the preloader and shows the image; after a
                        // failure the spinner keeps running.
                        preloader.stopAnimation();
                        preloader.setVisibility(GONE);
                        gifImageView.setVisibility(VISIBLE);
                        return false;
                    }
                })
                .into(gifImageView);
    }

    @Override
    public void onCompletion() {
        // The same clip is loaded again through preparePlayer, which resets the player and puts
        // the dark preview cover back until it is prepared.
        preparePlayer();
    }

    @Override
    public boolean onError(Exception e) {
        return false;
    }

    @Override
    public void onPrepared() {
        ImageView videoPreview = this.findViewById(R.id.exomedia_video_preview_image);
        // Removes the dark cover that preparePlayer put on the preview image, now that the clip is
        // ready.
        videoPreview.setBackgroundColor(Color.TRANSPARENT);
        videoPreview.invalidate();
    }

    @OnClick({R.id.closeButton, R.id.sendButton, R.id.saveButton, R.id.switchButton})
    public void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.closeButton:
                onStop();
                break;
            case R.id.sendButton:
                onSend();
                break;
            case R.id.saveButton:
                onSave();
                break;
            case R.id.switchButton:
                onSwitch();
                break;
        }
    }

    public void onStop() {
        // Leaves GIF mode the same way setupVideo does. It then drops the image and gif, so a
        // later send or save in GIF mode waits for a fresh GIF. The view is hidden, but video and
        // the subscriptions stay.
        if (isSwitched) {
            isSwitched = false;
            hideGifContainer();
            videoView.setVisibility(VISIBLE);
        }
        this.gifImageView.setImageResource(0);
        this.gifImageView.setVisibility(INVISIBLE);
        videoView.stopPlayback();
        this.gif = null;
        setVisibility(GONE);
    }

    public void onSwitch() {
        // Entering GIF mode stops and hides the video. Leaving it calls preparePlayer to reload
        // the clip, because stopPlayback left the player stopped.
        if (!isSwitched) {
            videoView.stopPlayback();
            videoView.setVisibility(GONE);
            gifContainer.setVisibility(VISIBLE);
            isSwitched = true;
        } else {
            preparePlayer();
            hideGifContainer();
            videoView.setVisibility(VISIBLE);
            isSwitched = false;
        }
    }

    private void hideGifContainer() {
        // The preloader is restarted here because loadGif's listener stopped and hid it; it stays
        // up until another GIF finishes loading.
        gifContainer.setVisibility(GONE);
        preloader.setVisibility(VISIBLE);
        preloader.startAnimation();
    }

    public void onSend() {
        // In GIF mode there is nothing to send until a GIF has arrived.
        if(isSwitched && gif == null) {
            return;
        }
        RichInputConnection inputConnection = KeyboardSwitcher.getInstance().getInputConnection();
        // For example, if getTextFromInputConnection returns hello, text has length 5, so five
        // characters before the cursor are deleted and the link is committed in their place.
        String text = TextUtils.getTextFromInputConnection(inputConnection);
        CharSequence link = isSwitched
                ? gif.getPageUrl()
                : video.getVideoPageUrl();
        inputConnection.commitText("", text.length());
        inputConnection.deleteTextBeforeCursor(text.length());
        inputConnection.commitText(link, link.length());
        // The player closes before sendKeyboardAppAction is called on the keyboard switcher.
        onStop();
        KeyboardSwitcher.getInstance().sendKeyboardAppAction();
    }

    public void onSave() {
        // As for send, in GIF mode there is nothing to save until the GIF has arrived.
        if (isSwitched && gif == null) {
            return;
        }
        if(checkPermission()) {
            progressView.show();
            // Each downloaded file is broadcast to the media scanner, and the subscription
            // disposes itself when the download completes.
            saveSubscription = FileController
                .saveVideoToGallery(isSwitched ? gif.getUrl() : video.getVideoUrl(), getContext())
                .doOnNext(downloadedFile -> scanMedia(getContext(), downloadedFile.getAbsolutePath()))
                .doOnComplete(() -> {
                    progressView.hide(2);

                    if (VideoPlayerView.this.saveSubscription != null) {
                        VideoPlayerView.this.saveSubscription.dispose();
                    }
                })
                .subscribe(downloadedFile -> {}, error -> {
                    // A failed download takes the bar away without the completed message.
                    progressView.setVisibility(GONE);
                    RestService.handleRequestError(error, getContext());
                });
        }
        else {
            // Without the storage permission the player is closed and a request is made instead;
            // this method does not retry the save.
            requestPermission();
        }
    }

    /**
     * Runs the same download as onSave but does not check the storage permission or show the
     * progress bar. Completion is reported with a snackbar built on the application context.
     */
    public void saveVideoToGalleryOnlyWithCompletedStatus() {
        saveSubscription = FileController
                .saveVideoToGallery(isSwitched ? gif.getUrl() : video.getVideoUrl(), getContext())
                .doOnNext(downloadedFile -> scanMedia(getContext(), downloadedFile.getAbsolutePath()))
                .doOnComplete(() -> {
                    SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(getContext().getApplicationContext(),
                            getResources().getString(R.string.download_completed), 1000);
                    snackbarWrapper.show();

                    if (VideoPlayerView.this.saveSubscription != null) {
                        VideoPlayerView.this.saveSubscription.dispose();
                    }
                })
                .subscribe(downloadedFile -> {}, error -> RestService.handleRequestError(error, getContext()));
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the saved file so the media store indexes it.
     */
    private static void scanMedia(Context context, String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked before a save.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The player is closed before the request. The application context is cast to
        // KeyboardappApplication, so it must be that class or the cast throws.
        onStop();
        PermissionHelper.requestPermissions((KeyboardappApplication) getContext().getApplicationContext(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PermissionHelper.REQUEST_SAVE_VIDEO);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both the GIF state subscription and the latest save are disposed.
        if (this.subscription != null) {
            this.subscription.dispose();
        }
        if (this.saveSubscription != null) {
            this.saveSubscription.dispose();
        }
        // After unbind the bound view fields are null, so methods that touch them must not be
        // called once the view has detached.
        unbinder.unbind();
    }
}
