// Stand-in for CameraView (com.otaliastudios.cameraview): a plain camera stand-in (a device). Its
// preview is a plain frame of one colour per facing; a photo is a JPEG of that frame; a video is a
// real mp4 of that frame for the recorded length, made by the system's ffmpeg (Debian package).
// The flash changes nothing in the frame.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class CameraView extends FrameLayout {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> mListeners = new ArrayList<>();
    private Facing mFacing = Facing.BACK;
    private Flash mFlash = Flash.OFF;
    private boolean isStarted;
    private File mVideoFile;
    private long mVideoStart;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    private int frameColor() {
        return mFacing == Facing.BACK ? 0xFF336699 : 0xFF996633;
    }

    public void start() {
        isStarted = true;
        setBackgroundColor(frameColor());
    }

    /**
     * A recording still running ends here, as when the device's camera closes.
     */
    public void stop() {
        if (mVideoFile != null) {
            stopCapturingVideo();
        }
        isStarted = false;
        setBackgroundColor(Color.BLACK);
    }

    public void destroy() {
        stop();
    }

    public void addCameraListener(CameraListener listener) {
        mListeners.add(listener);
    }

    public Facing toggleFacing() {
        mFacing = mFacing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        if (isStarted) {
            setBackgroundColor(frameColor());
        }
        return mFacing;
    }

    public void setFlash(Flash flash) {
        mFlash = flash;
    }

    /**
     * A JPEG of the frame at the view's size (640x360 before layout), through
     * CameraListener.onPictureTaken; ignored while the camera is stopped.
     */
    public void capturePicture() {
        if (!isStarted) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 640,
                getHeight() > 0 ? getHeight() : 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(frameColor());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        mMainHandler.post(() -> {
            for (CameraListener listener : new ArrayList<>(mListeners)) {
                listener.onPictureTaken(jpeg.toByteArray());
            }
        });
    }

    /**
     * Ignored while the camera is stopped or already recording.
     */
    public void startCapturingVideo(File file) {
        if (!isStarted || mVideoFile != null) {
            return;
        }
        mVideoFile = file;
        mVideoStart = SystemClock.elapsedRealtime();
    }

    /**
     * Writes the mp4 (640x360, 24 fps, at least 0.1 s) on a background thread, then calls
     * CameraListener.onVideoTaken; a failed write is logged and the file still delivered.
     */
    public void stopCapturingVideo() {
        if (mVideoFile == null) {
            return;
        }
        File file = mVideoFile;
        mVideoFile = null;
        String seconds = String.format(Locale.US, "%.3f",
                Math.max(SystemClock.elapsedRealtime() - mVideoStart, 100) / 1000.0);
        String color = String.format("0x%06X", frameColor() & 0xFFFFFF);
        new Thread(() -> {
            try {
                Process process = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                        "-f", "lavfi", "-i", "color=c=" + color + ":size=640x360:rate=24",
                        "-t", seconds, "-pix_fmt", "yuv420p", file.getAbsolutePath())
                        .redirectErrorStream(true).start();
                process.getOutputStream().close();
                while (process.getInputStream().read() != -1) {
                }
                if (process.waitFor() != 0) {
                    Timber.e("ffmpeg could not write the video %s", file);
                }
            } catch (Exception e) {
                Timber.e(e, "ffmpeg could not write the video %s", file);
            }
            mMainHandler.post(() -> {
                for (CameraListener listener : new ArrayList<>(mListeners)) {
                    listener.onVideoTaken(file);
                }
            });
        }).start();
    }
}
