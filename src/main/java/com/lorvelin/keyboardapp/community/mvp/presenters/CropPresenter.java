/*
 * Drives a video crop screen: it tracks a playback window of at most seven seconds inside the
 * track, keeps the view's position display ticking, stops and rewinds playback when the window
 * ends, then trims and resizes the chosen part. Timers on two Handlers hold the running state; the
 * progress tick repeats every 25 ms, and the stop callback is rescheduled whenever play resumes or
 * the slider moves. onPrepared must run before the playback calls, since it sets the track length
 * and installs the slider observer. onNext then starts an optional trim whose observer chains into
 * resizing, and the resized file is handed to the view.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;
import android.os.Handler;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.community.domain.processing.Processor;
import com.lorvelin.keyboardapp.community.domain.processing.TrimVideoProcessor;
import com.lorvelin.keyboardapp.community.domain.processing.VideoResizingProcessor;
import com.lorvelin.keyboardapp.community.mvp.views.CropView;
import com.lorvelin.keyboardapp.community.utils.TimeUtils;
import com.lorvelin.keyboardapp.keyboard.utils.ContentFileUtils;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

@InjectViewState
public class CropPresenter extends MvpPresenter<CropView> {

    /**
     * Interval in milliseconds between position refreshes; updateCurrentTime reposts itself at
     * this step, about 40 times a second.
     */
    private static final int SEEK_BAR_UPDATE_STEP = 25;

    /**
     * Upper bound for the window length; onPrepared caps a longer track to it.
     */
    private static final long MAXIMUM_PLAYBACK_DURATION = 7000; // 7 seconds

    @Inject
    Context mContext;

    @Inject
    TrimVideoProcessor trimVideoProcessor;

    @Inject
    VideoResizingProcessor videoResizingProcessor;

    /**
     * Posts the one-shot callback that ends playback at the window's end; cancelHandler clears it.
     */
    private final Handler stopHandler = new Handler();

    /**
     * Carries the repeating progress tick; both handlers bind to the looper of the thread the
     * presenter is built on.
     */
    private final Handler progressHandler = new Handler();

    private final Runnable videoProgressUpdater = this::updateCurrentTime;

    private final Runnable stopPlaybackRunnable = this::stopPlayback;

    /**
     * Start of the selected window within the track; together with mPlaybackWindowDuration it
     * gives the trim range.
     */
    private long mStartPlaybackPosition = 0; // milliseconds

    private long mPlaybackWindowDuration = MAXIMUM_PLAYBACK_DURATION;

    /**
     * Last known playback position, recorded on stop or slider change and reset to 0 by
     * stopPlayback; initHandler uses it to compute the time left.
     */
    private long mRealCurrentTime = 0; // milliseconds

    private long mRealDuration; // real duration of track

    private boolean mIsPlaying = false;

    private File mSrcFile;

    private File mTrimmedFile;

    private File mConvertedFile;

    @SuppressWarnings("ConstantConditions")
    public CropPresenter() {
        KeyboardappApplication.getAppComponent().inject(this);
    }

    public void onCreate() {
        CropView view = getViewState();

        view.initLayout();
    }

    /**
     * Sets the window to the track length capped at seven seconds, e.g. 12000 ms gives 7000 and
     * 5000 ms stays 5000, then installs the slider observer and starts the timers on the
     * assumption that playback has already begun.
     */
    public void onPrepared(long duration) {
        this.mPlaybackWindowDuration = duration <= MAXIMUM_PLAYBACK_DURATION ? duration : MAXIMUM_PLAYBACK_DURATION;
        this.mRealDuration = duration;

        getViewState().setSliderObserver((startTime, newDuration, realCurrentTime) -> {
            mStartPlaybackPosition = startTime;
            mRealCurrentTime = realCurrentTime;
            mPlaybackWindowDuration = newDuration;

            // Pending ticks and the stop are cleared first so the old window's stop time cannot
            // fire.
            cancelHandler();

            // Captured before stopPlayback, which clears mIsPlaying, so playback resumes only if
            // it was running.
            boolean isBeforePlaying = this.mIsPlaying;

            // Stopping rewinds to the new start and zeroes mRealCurrentTime, so a resumed play
            // measures its stop time from the window start.
            stopPlayback();
            seekPlayback();

            if (isBeforePlaying) {
                startPlayback();
                initHandler();
            }
        });

        initHandler();

        this.mIsPlaying = true;
    }

    /**
     * Resumes the timers after the view starts playing; the stop delay comes from the position
     * saved by onStop.
     */
    public void onPlay() {
        this.mIsPlaying = true;
        initHandler();
    }

    /**
     * Saves the position so a later onPlay schedules only the remaining part of the window.
     */
    public void onStop(long currentPosition) {
        this.mIsPlaying = false;
        this.mRealCurrentTime = currentPosition;
        cancelHandler();
    }

    /**
     * Starts the progress tick and schedules the stop for the end of the window, clamped to the
     * track end. Example: start 2000, window 7000, track 8000 and position 0 (before the start)
     * give 7000, clamped to 8000 - 2000 = 6000; position 3000 gives played 1000 and 7000 - 1000 =
     * 6000 ms left.
     */
    private void initHandler() {
        progressHandler.postDelayed(videoProgressUpdater, SEEK_BAR_UPDATE_STEP);

        long stopTime;

        if (mRealCurrentTime < mStartPlaybackPosition) {
            stopTime = mPlaybackWindowDuration;

            if (mStartPlaybackPosition + stopTime > mRealDuration) {
                stopTime = mRealDuration - mStartPlaybackPosition;
            }
        } else {
            long playedTime = mRealCurrentTime - mStartPlaybackPosition;
            stopTime = mPlaybackWindowDuration - playedTime;

            if (stopTime + playedTime > mRealDuration) {
                stopTime = mRealDuration - playedTime;
            }
        }

        stopHandler.postDelayed(stopPlaybackRunnable, stopTime);
    }

    /**
     * Removes queued callbacks of both runnables; calling it with nothing queued has no effect.
     */
    private void cancelHandler() {
        progressHandler.removeCallbacks(videoProgressUpdater);
        stopHandler.removeCallbacks(stopPlaybackRunnable);
    }

    /**
     * Refreshes the view's position and reposts itself, forming the repeating tick until
     * cancelHandler removes it.
     */
    final void updateCurrentTime() {
        getViewState().updateCurrentTime();
        progressHandler.postDelayed(videoProgressUpdater, SEEK_BAR_UPDATE_STEP);
    }

    /**
     * Ends playback by rewinding the view to the window start, so each stop leaves the player
     * ready to replay the window; it also resets the stored position to 0 and clears the playing
     * flag.
     */
    final void stopPlayback() {
        CropView view = getViewState();
        view.stopPlayback();
        view.seekPlayback(mStartPlaybackPosition);
        view.updateCurrentTime();
        cancelHandler();
        mRealCurrentTime = 0;
        this.mIsPlaying = false;
    }

    private void seekPlayback() {
        getViewState().seekPlayback(mStartPlaybackPosition);
    }

    private void startPlayback() {
        getViewState().startPlayback();
        initHandler();

        this.mIsPlaying = true;
    }

    /**
     * Starts the export: the start and window length are formatted for FFmpeg, two fresh output
     * files are made, and then either trimming starts or resizing runs straight on the source.
     */
    public void onNext(File srcFile) {
        CropView view = getViewState();

        view.stopPlayback();

        String from = TimeUtils.getDurationStringForFFmpeg(mStartPlaybackPosition);
        String to = TimeUtils.getDurationStringForFFmpeg(mPlaybackWindowDuration);

        // Stored before processing because onTrimComplete reads it when no trim is needed.
        mSrcFile = srcFile;

        try {
            // Both files are created up front; if either call throws, the processing indicator is
            // hidden and nothing runs.
            this.mTrimmedFile = ContentFileUtils.getContentVideoFile(mContext);
            this.mConvertedFile = ContentFileUtils.getContentVideoFile(mContext);

            if (isNeedToTrim()) {
                trimVideoProcessor.setFromPosition(from)
                        .setToPosition(to)
                        .setInputFilePath(srcFile.getAbsolutePath())
                        .setOutputFilePath(mTrimmedFile.getAbsolutePath())
                        .setObserver(new TrimObserver())
                        .startProcessing();
            } else {
                onTrimComplete();
            }

        } catch (IOException e) {
            e.printStackTrace();
            view.hideProcessing();
        }
    }

    /**
     * Example: a 7000 ms track at start 0 has a window of 7000 equal to its length, so it is not
     * trimmed; a 12000 ms track is capped to 7000, so with the default window it is trimmed.
     */
    private boolean isNeedToTrim() {
        // Trimming is skipped only when the window is the whole track: it starts at zero and
        // reaches the end.
        return !(mStartPlaybackPosition == 0 && mPlaybackWindowDuration == mRealDuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending ticks and the scheduled stop so none reach the view after destruction.
        cancelHandler();

    }

    private void onResizingComplete() {
        getViewState().onNext(mConvertedFile);
    }

    /**
     * Picks the trimmed file as input only when a trim ran, judged again by isNeedToTrim, so the
     * window fields must not change between onNext and this call.
     */
    private void onTrimComplete() {
        videoResizingProcessor.setInputFilePath(isNeedToTrim() ?
                    mTrimmedFile.getAbsolutePath() :
                    mSrcFile.getAbsolutePath())
                .setOutputFilePath(mConvertedFile.getAbsolutePath())
                .setObserver(new VideoResizingObserver())
                .startProcessing();
    }

    private void onFinishProcessing() {
        getViewState().hideProcessing();
    }

    private void onStartProcessing() {
        getViewState().showProcessing();
    }

    /**
     * Chains trimming into resizing; on success the processing indicator stays shown, and on error
     * it is hidden and resizing never starts.
     */
    private class TrimObserver implements Processor.ProcessingObserver {

        @Override
        public void onProcessingStarted() {
            CropPresenter.this.onStartProcessing();
        }

        @Override
        public void onProgressUpdate(String processedMilliseconds){
            // do nothing
        }

        @Override
        public void onProcessingError(String message) {
            CropPresenter.this.onFinishProcessing();
        }

        @Override
        public void onProcessingComplete() {
            CropPresenter.this.onTrimComplete();
        }
    }

    /**
     * Ends the export: on success the converted file goes to the view before the indicator is
     * hidden; an error only hides the indicator.
     */
    private class VideoResizingObserver implements Processor.ProcessingObserver {

        @Override
        public void onProcessingStarted() {
            CropPresenter.this.onStartProcessing();
        }

        @Override
        public void onProgressUpdate(String processedMilliseconds) {
            // do nothing
        }

        @Override
        public void onProcessingError(String message) {
            CropPresenter.this.onFinishProcessing();
        }

        @Override
        public void onProcessingComplete() {
            CropPresenter.this.onResizingComplete();
            CropPresenter.this.onFinishProcessing();
        }
    }

}
