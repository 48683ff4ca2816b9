/*
 * Wraps the FFmpeg Android library to load its binary and run two fixed command lines on one
 * shared FFmpeg instance: a 16:9 crop re-encode and a time-range trim. init must run first,
 * because it fetches the instance that terminate and both execute methods use. Each execute call
 * hands the caller's handler to the library, which reports start, progress, success or failure,
 * and finish. If a command is already running, the call fails at once and reports both the failure
 * and the finish on that same handler. terminate kills any command in progress.
 */
package com.lorvelin.keyboardapp.community.domain.processing;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import timber.log.Timber;

public class FfmpegController {
    private Context mContext;
    private FFmpeg mFfmpeg;

    public FfmpegController(Context context) {
        mContext = context;
    }

    /**
     * Loads the bundled binary and reports the result through loadHandler; an unsupported device
     * is reported to it as a failure.
     */
    public void init(LoadBinaryResponseHandler loadHandler) {
        // The instance is stored in mFfmpeg, and every other method dereferences it. Called before
        // init, terminate hits a null here and only logs the exception.
        mFfmpeg = FFmpeg.getInstance(mContext);
        try {
            mFfmpeg.loadBinary(loadHandler);
        } catch (FFmpegNotSupportedException e) {
            loadHandler.onFailure();
        }
    }

    public void terminate() {
        try {
            // With no command running, nothing is killed, so calling this after a job has ended is
            // harmless.
            if (mFfmpeg.isFFmpegCommandRunning()) {
                mFfmpeg.killRunningProcesses();
            }
        } catch (Exception ex) {
            Timber.d("Ffmpeg kill process error!");
            Timber.e(ex.getMessage());
        }
    }

    public void executeVideoResizing(String srcFile, String destFile, ExecuteBinaryResponseHandler handler) {
        // The crop filter keeps the full input width and sets the height to width/16*9, centred by
        // default. A 1920-pixel-wide source becomes 1920x1080. -g 2 puts a keyframe every two
        // frames, -r 24 forces 24 fps, and -y lets an existing destFile be overwritten.
        String[] command = {"-i", srcFile,
                "-safe", "0",
                "-metadata:s:v", "rotate=0",
                "-vf", "crop=in_w:in_w/16*9",
                "-threads", "0",
                "-c:a", "copy",
                "-g", "2",
                "-r", "24",
                "-async", "1",
                "-preset", "ultrafast",
                "-crf", "20",
                "-vcodec", "libx264",
                destFile, "-y"};

        // If another command is still running the call returns without starting, and the handler
        // is told of the failure and the finish.
        try {
            mFfmpeg.execute(command, handler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            handler.onFailure(e.getMessage());
            handler.onFinish();
        }
    }

    public void executeVideoTriming(String srcFile, String destFile, String startPosition,
                                    String endPosition, ExecuteBinaryResponseHandler handler) {
        // -ss after -i makes ffmpeg decode and drop frames up to the start point. -t is read as a
        // duration from there, so start "5" with "10" keeps seconds 5 through 15 of the source.
        // Video and audio are re-encoded, and the first output frame is forced to be a keyframe.
        String[] command = {"-i", srcFile,
                "-ss", startPosition,
                "-t", endPosition,
                "-c:v", "libx264",
                "-c:a", "aac",
                "-crf", "20",
                "-avoid_negative_ts", "1",
                "-threads", "0",
                "-g", "2",
                "-r", "24",
                "-async", "1",
                "-preset", "ultrafast",
                "-force_key_frames", "00:00:00.000",
                destFile, "-y"};

        // A command already running makes this start nothing; the handler is told of the failure
        // and the finish.
        try {
            mFfmpeg.execute(command, handler);
        } catch (FFmpegCommandAlreadyRunningException e) {
            handler.onFailure(e.getMessage());
            handler.onFinish();
        }
    }
}
