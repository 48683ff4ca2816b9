/*
 * Shows a just-recorded video or photo and lets the user play it back before moving on. The host
 * activity, reached through mListener, supplies the record state, the recorded file and the
 * content type. The layout inflated in onCreateView depends on that state, so either the video
 * views (player, play button, seek bar) or the photo container is absent. The CropView methods are
 * the presenter's handles on this screen: they lay it out, prepare, seek, start and stop playback,
 * and update the time; the fragment sends play, stop, prepared and next events back. Until
 * hideProcessing runs, which happens when the video is prepared or the photo has loaded, every
 * button click is ignored.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.CropPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.CropView;
import com.lorvelin.keyboardapp.community.ui.activities.PopoverShowingActivity;
import com.lorvelin.keyboardapp.community.ui.utils.BackgroundDrawableSetter;
import com.lorvelin.keyboardapp.community.ui.utils.OnInteractionRecordListener;
import com.lorvelin.keyboardapp.community.ui.utils.ProcessingView;
import com.lorvelin.keyboardapp.community.ui.utils.SeekBar;
import com.lorvelin.keyboardapp.community.utils.Constants;
import com.lorvelin.keyboardapp.community.utils.ImageUtils;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class CropFragment extends MvpAppCompatFragment implements CropView, OnErrorListener,
        OnCompletionListener, OnPreparedListener, OnVideoSizeChangedListener {

    @InjectPresenter
    CropPresenter mPresenter;

    /**
     * The host activity, set in onAttach and cleared in onDetach. onCreateView, the click paths
     * and the photo callbacks dereference it, so they assume the fragment is attached.
     */
    OnInteractionRecordListener mListener;

    @BindView(R.id.closeButton) ImageButton closeButton;
    @BindView(R.id.nextButton) Button nextButton;
    /**
     * Present only in the video layout, as are playButton and seekBar; the methods that use them
     * assume the record state is VIDEO.
     */
    @Nullable @BindView(R.id.record_player)
    VideoView player;
    @Nullable @BindView(R.id.playButton) ImageButton playButton;
    @BindView(R.id.processing)
    ProcessingView processing;
    @Nullable @BindView(R.id.seek_bar) SeekBar seekBar;
    @Nullable @BindView(R.id.photo_container) ImageView photoContainer;
    private Unbinder unbinder;

    /**
     * Cleared when playback completes, so re-preparing the player after a full play-through does
     * not start it again; nothing sets it back to true.
     */
    private boolean isNeedToAutoStart = true;
    /**
     * Starts true, so clicks are dropped until the first hideProcessing. showProcessing and
     * hideProcessing act only when this flag actually changes.
     */
    private boolean isProcessing = true;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is picked from the host's record state before anything is bound, so the host
        // must already report that state. Any state other than VIDEO gets the photo layout.
        View view = inflater.inflate(
                mListener.getRecordState() == RecordPresenter.State.VIDEO ? R.layout.fragment_crop_video :
                R.layout.fragment_crop_photo, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Runs after binding, so the views are in place if the presenter calls back into this
        // fragment straight away.
        mPresenter.onCreate();

        showProcessing();
        showTutorial();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot supply the recording and the callbacks.
        if (context instanceof OnInteractionRecordListener) {
            mListener = (OnInteractionRecordListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing goes through the play-button toggle, so the icon changes and the presenter also
        // receives onStop with the position reached.
        if (player != null && player.isPlaying()) {
            onPlayButtonClick();
        }
    }

    @Optional
    @OnClick({R.id.closeButton, R.id.nextButton, R.id.playButton})
    public void onClick(View v) {
        // Clicks that arrive while processing are dropped, not queued.
        if (! isProcessing) {
            switch (v.getId()) {
                case R.id.closeButton:
                    mListener.onClose();
                    break;
                case R.id.nextButton:
                    onNextClick();
                    break;
                case R.id.playButton:
                    onPlayButtonClick();
                    break;
            }
        }
    }

    @Override
    public void preparePlayer() {

        // reset clears any earlier source before the listeners and the URI are set again;
        // onCompletion relies on this to rewind by preparing from scratch.
        player.reset();
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnVideoSizedChangedListener(this);
        player.setScaleType(ScaleType.CENTER_CROP);
        player.setMeasureBasedOnAspectRatioEnabled(true);

        // Setting the URI starts preparation, which ends in onPrepared; the callbacks registered
        // above must already be in place when it fires.
        player.setVideoURI(Uri.fromFile(mListener.getRecordedFile()));
    }

    @Override
    public void onCompletion() {
        // After a full play-through the flag stops the coming onPrepared from auto-starting, the
        // icon goes back to play, and the player reloads the file. stopPlayback then acts only if
        // the player still reports that it is playing.
        isNeedToAutoStart = false;
        BackgroundDrawableSetter.setBackground(getContext(), playButton, R.drawable.play_editting);
        preparePlayer();
        stopPlayback();
    }

    @Override
    public boolean onError(Exception e) {
        // Only logs the message; returning false reports the error as not handled by this
        // listener.
        Timber.e("onError: %s", e.getMessage());
        return false;
    }

    @Override
    public void onPrepared() {
        // Every preparation hides the processing view. Only while isNeedToAutoStart is still true,
        // that is before any completion, does it also start playback, hand the duration to the
        // seek bar and presenter, and show the pause icon.
        hideProcessing();
        if (isNeedToAutoStart) {
            player.start();
            seekBar.setDuration(player.getDuration());
            mPresenter.onPrepared(player.getDuration());
            BackgroundDrawableSetter.setBackground(getContext(), playButton, R.drawable.pause);
        }
    }

    /**
     * Toggles playback and keeps the icon and the presenter in step. Pausing after 4.2 s of play
     * passes 4200 (milliseconds) to onStop; starting calls onPlay.
     */
    private void onPlayButtonClick(){
        if (player.isPlaying()) {
            player.pause();
            BackgroundDrawableSetter.setBackground(getContext(), playButton, R.drawable.play_editting);

            mPresenter.onStop(player.getCurrentPosition());
        } else {
            player.start();
            BackgroundDrawableSetter.setBackground(getContext(), playButton, R.drawable.pause);
            mPresenter.onPlay();
        }
    }

    private void onNextClick() {
        // Stays disabled until onNext(File) enables it again, so one press cannot start two
        // hand-offs.
        nextButton.setEnabled(false);
        // Photos were cropped when they were loaded, so they go straight to the host. Videos go
        // through the presenter, which answers through onNext(File).
        if(mListener.getContentType().equals("photo")) {
            mListener.onNext();
        } else {
            mPresenter.onNext(mListener.getRecordedFile());
        }
    }

    @Override
    public void updateCurrentTime() {
        seekBar.setCurrentTime(player.getCurrentPosition());
    }


    @Override
    public void stopPlayback() {
        // stopPlayback and startPlayback call the toggle only when it would change state, so a
        // repeated stop or start does nothing.
        if (player.isPlaying()) {
            onPlayButtonClick();
        }
    }

    @Override
    public void seekPlayback(long position) {
        player.seekTo(position);
    }

    @Override
    public void startPlayback() {
        if (! player.isPlaying()) {
            onPlayButtonClick();
        }
    }

    @Override
    public void setSliderObserver(SeekBar.SeekBarObserver observer) {
        seekBar.setObserver(observer);
    }

    @Override
    public void initLayout() {
        // A state other than VIDEO or PHOTO prepares neither view.
        RecordPresenter.State state = mListener.getRecordState();

        if (state == RecordPresenter.State.VIDEO) {
            preparePlayer();
        } else if (state == RecordPresenter.State.PHOTO) {
            preparePhotoContainer();
        }
    }

    /**
     * Crops the recorded file to 16:9 and then loads it into photoContainer. Any failure, whether
     * thrown at once or reported through onFail, shows an error toast and finishes the host
     * activity.
     */
    private void preparePhotoContainer() {
        try {
            // On success or failure the callbacks use getContext() and getActivity(), which are
            // null if the fragment has been detached by then, so they then do nothing.
            ImageUtils.cropImage16to9(getContext(), mListener.getRecordedFile(), new ImageUtils.LoaderObserver() {
                @Override
                public void onLoad() {
                    // The callback can arrive after the fragment is detached; a null mListener
                    // marks that case.
                    if (mListener == null) {
                        return;
                    }
                    ImageUtils.load16to9(getContext(), mListener.getRecordedFile(),
                            photoContainer);
                    hideProcessing();
                }

                @Override
                public void onFail() {
                    if (mListener == null) {
                        return;
                    }
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
                    getActivity().finish();
                }
            });
        }catch (IOException e) {
            // An IOException thrown while starting the crop is handled the same way as onFail.
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
            getActivity().finish();
            e.printStackTrace();
        }

    }

    @Override
    public void showProcessing() {
        if (! isProcessing) {
            isProcessing = true;
            processing.run();
        }
    }

    @Override
    public void hideProcessing() {
        if (isProcessing) {
            isProcessing = false;
            processing.stop();
        }
    }

    @Override
    public void onNext(File resultFile) {
        // Enables next again, replaces the host's recorded file with the presenter's result and
        // only then advances, so the host already holds the new file when its onNext runs.
        nextButton.setEnabled(true);
        mListener.setRecordedFile(resultFile);
        mListener.onNext();
    }

    private void showTutorial() {
        // Only the video layout has a seek bar, so the tooltip is shown only for videos. In that
        // case the host must be a PopoverShowingActivity or this throws.
        if (seekBar != null) {
            if (! (getActivity() instanceof PopoverShowingActivity)) {
                throw new RuntimeException("Activity must extend " +
                        "PopoverShowingActivity to show tutorials");
            }
            ((PopoverShowingActivity) getActivity()).showTooltip(Constants.TooltipType.CROP,
                    seekBar);
        }
    }

    @Override
    public void onVideoSizeChanged(int intrinsicWidth, int intrinsicHeight) {
        Timber.d("onVideoSizeChanged: %d, %d", intrinsicHeight, intrinsicWidth);
    }
}
