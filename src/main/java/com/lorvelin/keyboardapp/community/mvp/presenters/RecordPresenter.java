/*
 * onCreate sets the camera and context, so onCapture, onFlash, onReverseCam, fromGalleryRequest
 * and the flash helpers need it to have run. After onDestroy clears mCamera, they have no camera.
 * Video capture is split: startRecording starts a one-second timer that reposts itself on the main
 * looper. stopRecording cancels that timer and asks the camera to stop, and the file arrives later
 * through onVideoTaken. Photos likewise arrive through onPictureTaken and are written to disk
 * there.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.webkit.MimeTypeMap;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.RecordView;
import com.lorvelin.keyboardapp.keyboard.utils.ContentFileUtils;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okio.BufferedSink;
import okio.Okio;
import timber.log.Timber;

/**
 * Presenter of the camera screen: runs the camera with the fragment's lifecycle, takes a photo or
 * records a video (with a mm:ss timer) by mode, switches flash and camera, and imports a photo or
 * video from the library into app storage. Every result goes to the view through finishRecording.
 */
@InjectViewState
public class RecordPresenter extends MvpPresenter<RecordView> {

    /**
     * PHOTO and VIDEO decide what onCapture does; LIBRARY makes onCapture open the picker and
     * keeps the flash disabled.
     */
    public enum State { PHOTO, VIDEO, LIBRARY }

    /**
     * Tick period in milliseconds; each tick recomputes the label from the elapsed clock instead
     * of counting ticks, so late handler runs don't make the shown time drift.
     */
    private static final long TIMER_STEP = 1000;

    /**
     * The mode; after a library import it is PHOTO or VIDEO, by what was imported.
     */
    public State state = State.VIDEO;

    /**
     * Null before onCreate and after onDestroy; only onResume, onPause and onDestroy check for
     * null.
     */
    private CameraView mCamera;
    private Context mContext;
    private boolean hasFlash;
    private boolean isBackCamera = true;
    private boolean isFlashOn = false;
    /**
     * True from startCapturingVideo until stopRecording or onDestroy; onCapture reads it to choose
     * between starting and stopping.
     */
    private boolean isRecording = false;
    private long mRecordStart;

    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the tick that was posted.
     */
    private final Runnable mTimerTick = this::updateTimer;

    private final CameraListener mCameraListener = new CameraListener() {
        @Override
        public void onPictureTaken(byte[] jpeg) {
            savePhoto(jpeg);
        }

        @Override
        public void onVideoTaken(File video) {
            getViewState().hideProcessing();
            getViewState().setRecordButtonEnabled(true);
            getViewState().finishRecording(video);
        }
    };

    /**
     * Called with each new view's camera; the camera starts on the back side with the flash off.
     */
    public void onCreate(CameraView camera) {
        mCamera = camera;
        mContext = camera.getContext().getApplicationContext();
        camera.addCameraListener(mCameraListener);
        hasFlash = mContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        isBackCamera = true;
        isFlashOn = false;
        getViewState().setStatePanel();
        // In LIBRARY mode this stays disabled even on a device with flash, because
        // isFlashAvailable checks the mode.
        getViewState().setFlashEnabled(isFlashAvailable());
        getViewState().setReverseEnabled(true);
        getViewState().setRecordButtonEnabled(true);
    }

    public void onResume() {
        if (mCamera != null) {
            mCamera.start();
        }
    }

    /**
     * A recording still running is finished, as the camera closes.
     */
    public void onPause() {
        if (isRecording) {
            stopRecording();
        }
        if (mCamera != null) {
            mCamera.stop();
        }
    }

    /**
     * Called by the fragment and by Moxy, so a second call does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimerHandler.removeCallbacks(mTimerTick);
        isRecording = false;
        if (mCamera != null) {
            mCamera.destroy();
            mCamera = null;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void changeState(State newState) {
        state = newState;
        getViewState().setStatePanel();
        // Every switch resets the flash, because the mode onFlash picked depends on the state; a
        // torch lit in VIDEO would otherwise stay on in PHOTO.
        turnFlashOff();
        if (newState == State.LIBRARY) {
            openLibrary();
        }
    }

    public void onCapture() {
        switch (state) {
            case PHOTO:
                // Disabled until savePhoto re-enables it, so a second capture can't start before
                // the first photo arrives.
                getViewState().setRecordButtonEnabled(false);
                mCamera.capturePicture();
                break;
            case VIDEO:
                if (isRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case LIBRARY:
                openLibrary();
                break;
        }
    }

    public void onFlash() {
        isFlashOn = !isFlashOn;
        // A video lights its scene the whole time, a photo only when taken.
        mCamera.setFlash(!isFlashOn ? Flash.OFF : state == State.VIDEO ? Flash.TORCH : Flash.ON);
        getViewState().setFlashActive(isFlashOn);
        getViewState().flashEnabled(isFlashOn);
    }

    public void onReverseCam() {
        // toggleFacing returns the new side; on the front camera isFlashAvailable is false, so
        // turnFlashOff also disables the flash button.
        isBackCamera = mCamera.toggleFacing() == Facing.BACK;
        getViewState().cameraSwitched(isBackCamera);
        turnFlashOff();
    }

    /**
     * Copies the picked photo or video into app storage off the main thread; a failed copy falls
     * back to video mode.
     */
    public void fromGalleryRequest(Intent data) {
        Uri uri = data.getData();
        // With no picked item, the screen returns to video mode, and the flash is reset.
        if (uri == null) {
            changeState(State.VIDEO);
            return;
        }
        // Falls back to the MIME type of the URI's file extension. For example, a URI ending in
        // .jpg gives image/jpeg and PHOTO mode; an unknown type gives VIDEO.
        String type = mContext.getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        // Set before the copy starts, because copyToAppStorage reads state to pick the target
        // file.
        state = type != null && type.startsWith("image/") ? State.PHOTO : State.VIDEO;
        getViewState().showProcessing();
        // The copy runs on the io scheduler and both callbacks run on the main thread, where the
        // view is updated.
        Single.fromCallable(() -> copyToAppStorage(uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    getViewState().hideProcessing();
                    getViewState().finishRecording(file);
                }, error -> {
                    Timber.e(error, "Import from library failed");
                    getViewState().hideProcessing();
                    changeState(State.VIDEO);
                });
    }

    private File copyToAppStorage(Uri uri) throws IOException {
        File file = state == State.PHOTO ? ContentFileUtils.getContentPhotoFile(mContext)
                : ContentFileUtils.getContentVideoFile(mContext);
        // Both the input stream and the sink are closed even if writeAll throws; the IOException
        // then reaches the Single's error callback.
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(Okio.source(in));
        }
        return file;
    }

    private void openLibrary() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getViewState().importFromLibrary();
        } else {
            getViewState().requestPermission();
        }
    }

    private void startRecording() {
        File file;
        // Without a target file, recording doesn't start: the state, the view and the timer stay
        // unchanged, and only a log is written.
        try {
            file = ContentFileUtils.getContentVideoFile(mContext);
        } catch (IOException e) {
            Timber.e(e, "No file for the video");
            return;
        }
        mCamera.startCapturingVideo(file);
        isRecording = true;
        // elapsedRealtime runs independently of wall-clock changes, so adjusting the clock can't
        // skew the timer.
        mRecordStart = SystemClock.elapsedRealtime();
        getViewState().changeRecordState(true);
        getViewState().setReverseEnabled(false);
        mTimerHandler.postDelayed(mTimerTick, TIMER_STEP);
    }

    /**
     * The file comes later through the camera listener, so the screen waits behind the
     * processing view.
     */
    private void stopRecording() {
        isRecording = false;
        mTimerHandler.removeCallbacks(mTimerTick);
        getViewState().changeRecordState(false);
        getViewState().setReverseEnabled(true);
        // Stays disabled until onVideoTaken delivers the file and re-enables it.
        getViewState().setRecordButtonEnabled(false);
        getViewState().showProcessing();
        mCamera.stopCapturingVideo();
    }

    private void updateTimer() {
        // Worked example: 125000 ms elapsed gives 125 s, shown as 02:05. Minutes are not capped,
        // so 6000 s shows 100:00.
        long seconds = (SystemClock.elapsedRealtime() - mRecordStart) / 1000;
        getViewState().updateTimerOnUiThread(
                String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        // Reposts itself, so the loop runs until removeCallbacks in stopRecording or onDestroy.
        mTimerHandler.postDelayed(mTimerTick, TIMER_STEP);
    }

    private void savePhoto(byte[] jpeg) {
        // Re-enabled before saving, so a failed write still leaves the button usable for another
        // photo.
        getViewState().setRecordButtonEnabled(true);
        try {
            File file = ContentFileUtils.getContentPhotoFile(mContext);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
            }
            getViewState().finishRecording(file);
        } catch (IOException e) {
            Timber.e(e, "Photo not saved");
        }
    }

    private boolean isFlashAvailable() {
        // For example, a device with flash on its front camera gives false, as does LIBRARY mode.
        return hasFlash && isBackCamera && state != State.LIBRARY;
    }

    private void turnFlashOff() {
        isFlashOn = false;
        mCamera.setFlash(Flash.OFF);
        getViewState().setFlashEnabled(isFlashAvailable());
    }
}
