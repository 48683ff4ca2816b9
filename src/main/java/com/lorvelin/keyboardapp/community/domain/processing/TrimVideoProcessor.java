/*
 * Trims a video to a time range on a worker thread by driving FfmpegController and passing its
 * callbacks to a ProcessingObserver. Callers set the observer, the input and output paths and the
 * from and to positions through chained setters, then call startProcessing. That thread loads the
 * ffmpeg binary, and the trim command starts only after a successful load. Progress lines become
 * time strings for the observer, and success logs the elapsed time and reports completion.
 * isInProgress is shared by the worker thread, the library callbacks and cancelProcessing, and
 * decides whether cancelling kills the running command.
 */
package com.lorvelin.keyboardapp.community.domain.processing;

import com.lorvelin.keyboardapp.community.utils.FfmpegOutputParser;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;

import timber.log.Timber;

public class TrimVideoProcessor implements Processor {

    private Processor.ProcessingObserver mObserver;
    private long mStartTime;
    private String mOutputFilePath;
    private String mInputFilePath;
    private String mFromPosition;
    private String mToPosition;

    /**
     * Volatile because it is written on the worker thread and in library callbacks but read by
     * cancelProcessing on the caller's thread.
     */
    private volatile boolean isInProgress = false;

    private FfmpegController mFfmpegController;
    private FfmpegOutputParser mParser;

    public TrimVideoProcessor(FfmpegController ffmpegController) {
        mFfmpegController = ffmpegController;
        mParser = new FfmpegOutputParser();
    }

    public TrimVideoProcessor setObserver(ProcessingObserver observer) {
        this.mObserver = observer;
        return this;
    }

    public TrimVideoProcessor setOutputFilePath(String outputFilePath) {
        this.mOutputFilePath = outputFilePath;
        return this;
    }

    public TrimVideoProcessor setInputFilePath(String inputFilePath) {
        this.mInputFilePath = inputFilePath;
        return this;
    }

    /**
     * Passed verbatim as ffmpeg's -ss value, so any ffmpeg time string works, such as "5" or
     * "00:00:05".
     */
    public TrimVideoProcessor setFromPosition(String fromSeconds) {
        this.mFromPosition = fromSeconds;
        return this;
    }

    /**
     * Passed verbatim as ffmpeg's -t value, which ffmpeg measures from the from position.
     */
    public TrimVideoProcessor setToPosition(String toSeconds) {
        this.mToPosition = toSeconds;
        return this;
    }

    @Override
    public File getConvertedFile() {
        // new File throws NullPointerException if setOutputFilePath was never called.
        return new File(mOutputFilePath);
    }

    @Override
    public void startProcessing() {
        new Thread(() -> {
            try {
                // Set on the worker thread before loading begins, so cancelProcessing sees the job
                // as running only once this thread has started.
                isInProgress = true;
                processVideo();
            } catch (Exception ex) {
                // Any exception escaping init or the command launch is reported here as an error.
                // The text carries the exception's cause, not its message.
                mObserver.onProcessingError("Something wrong " + ex.getCause());
            }
        }).start();
    }

    private void processVideo() throws Exception {
        // Taken before the binary load, so the time that finalizeProcess logs covers loading as
        // well as encoding.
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
        mFfmpegController.executeVideoTriming(mInputFilePath, mOutputFilePath,
                mFromPosition, mToPosition, new ExecuteBinaryResponseHandler() {
            @Override
            public void onStart() {
                mObserver.onProcessingStarted();
            }

            @Override
            public void onProgress(String message) {
                // The parser reduces each raw ffmpeg output line to a time string before it
                // reaches the observer.
                String time = mParser.parse(message);
                mObserver.onProgressUpdate(time);
            }

            @Override
            public void onFailure(String message) {
                // The observer gets only the error; onFinish then just clears the running mark.
                mObserver.onProcessingError(message);
            }

            @Override
            public void onSuccess(String message) {
                finalizeProcess();
            }

            @Override
            public void onFinish() {
                // onFinish fires after success and after failure alike, so completion is reported
                // from onSuccess.
                isInProgress = false;
            }
        });
    }

    private void finalizeProcess() {
        isInProgress = false;
        long endTime = System.nanoTime();
        // Elapsed nanoseconds divided by 1,000,000 gives whole milliseconds; for example,
        // 2,345,678,901 ns logs 2345.
        Timber.d("Processing video file is successfully complete. Function execution time is: %s  milliseconds",
                (endTime - mStartTime) / 1000000);
        mObserver.onProcessingComplete();
    }

    @Override
    public void cancelProcessing() {
        // Kills only while a job is marked running; otherwise cancelling does nothing.
        if (isInProgress) {
            mFfmpegController.terminate();
        }
    }
}
