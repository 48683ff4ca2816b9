/*
 * Crops and re-encodes a video to 16:9 on a worker thread by driving FfmpegController and passing
 * its callbacks to a ProcessingObserver. Callers set the observer and the input and output paths
 * through chained setters, then call startProcessing. That thread loads the ffmpeg binary, and the
 * resize command starts only after a successful load. Progress lines become time strings, and
 * success logs the elapsed time and reports completion. The volatile isInProgress flag is shared
 * across threads and callbacks, and lets cancelProcessing kill only a job that is running.
 */
package com.lorvelin.keyboardapp.community.domain.processing;

import com.lorvelin.keyboardapp.community.utils.FfmpegOutputParser;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;

import timber.log.Timber;

public class VideoResizingProcessor implements Processor {

    private ProcessingObserver mObserver;
    private long mStartTime;
    private String mOutputFilePath;
    private String mInputFilePath;

    private volatile boolean isInProgress = false;

    private FfmpegController mFfmpegController;
    private FfmpegOutputParser mParser;

    public VideoResizingProcessor(FfmpegController ffmpegController) {
        mFfmpegController = ffmpegController;
        mParser = new FfmpegOutputParser();
    }

    public VideoResizingProcessor setObserver(ProcessingObserver observer) {
        this.mObserver = observer;
        return this;
    }

    public VideoResizingProcessor setOutputFilePath(String outputFilePath) {
        this.mOutputFilePath = outputFilePath;
        return this;
    }

    public VideoResizingProcessor setInputFilePath(String inputFilePath) {
        this.mInputFilePath = inputFilePath;
        return this;
    }

    @Override
    public File getConvertedFile() {
        // new File throws NullPointerException if no output path was set.
        return new File(mOutputFilePath);
    }

    @Override
    public void startProcessing() {
        new Thread(() -> {
            try {
                // Marked running before the binary load, on the worker thread, so cancellation
                // from the caller's thread sees it only after this point.
                isInProgress = true;
                processVideo();
            } catch (Exception ex) {
                // Exceptions escaping init or the command launch become an error whose text holds
                // the exception's cause.
                mObserver.onProcessingError("Something wrong " + ex.getCause());
            }
        }).start();
    }

    private void processVideo() throws Exception {
        // Recorded before loading, so the logged duration includes binary loading as well as
        // encoding.
        mStartTime = System.nanoTime();

        mFfmpegController.init(new LoadBinaryResponseHandler() {
            @Override
            public void onFailure() {
                mObserver.onProcessingError("Error when trying loadBitmap ffmpeg binary");
            }

            @Override
            public void onSuccess() {
                processVideoByFfmpeg();
            }
        });
    }

    private void processVideoByFfmpeg() {
        mFfmpegController.executeVideoResizing(mInputFilePath, mOutputFilePath, new ExecuteBinaryResponseHandler() {
            @Override
            public void onStart() {
                Timber.d("onStart");
                mObserver.onProcessingStarted();
            }

            @Override
            public void onProgress(String message) {
                // The parser turns each raw ffmpeg output line into the time string passed to the
                // observer.
                String time = mParser.parse(message);
                mObserver.onProgressUpdate(time);
            }

            @Override
            public void onFailure(String message) {
                // Only the error is reported; onFinish then just clears the running mark.
                mObserver.onProcessingError(message);
            }

            @Override
            public void onSuccess(String message) {
                finalizeProcess();
            }

            @Override
            public void onFinish() {
                // This runs after success and failure alike. Completion comes from onSuccess and
                // errors from onFailure, so this only clears the running mark.
                isInProgress = false;
            }
        });
    }

    private void finalizeProcess() {
        isInProgress = false;
        long endTime = System.nanoTime();
        // Nanoseconds divided by 1,000,000 give whole milliseconds; for example, 1,500,000,000 ns
        // logs 1500.
        Timber.d("Processing video file is successfully complete. Function execution time is: %s  milliseconds",
                (endTime - mStartTime) / 1000000);
        mObserver.onProcessingComplete();
    }

    @Override
    public void cancelProcessing() {
        // Calls terminate only while a job is marked running; otherwise cancelling is a no-op.
        if (isInProgress) {
            mFfmpegController.terminate();
        }
    }
}
