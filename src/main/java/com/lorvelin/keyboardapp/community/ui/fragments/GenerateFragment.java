/*
 * A fragment that passes the entered text to GeneratePresenter and then renders the presenter's
 * callbacks. It shows a horizontal panel of VideoData previews, plays the chosen video or GIF,
 * animates between the plain and keyboardapp constraint layouts, and exposes send, convert and
 * download buttons. The presenter drives the UI through the GenerateView methods, and the fragment
 * reports user actions back to it. The host activity must implement OnFragmentInteractionListener,
 * which onAttach enforces; it is told when layout transitions finish and when download progress
 * changes. Views are bound in onCreateView before the presenter is first called, and onDetach
 * resets the presenter before the views are unbound.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.transition.AutoTransition;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.GeneratePresenter;
import com.lorvelin.keyboardapp.community.mvp.views.GenerateView;
import com.lorvelin.keyboardapp.community.ui.utils.GenerateTextWatcher;
import com.lorvelin.keyboardapp.community.ui.utils.VideoDataAdapter;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;
import com.lorvelin.keyboardapp.keyboard.models.GifData;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;
import com.lorvelin.keyboardapp.keyboard.utils.ViewTooltip;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

/**
 * The fragment is its own completion and error listener for the video player, and initVideoPlayer
 * registers it.
 */
public class GenerateFragment extends MvpAppCompatFragment implements GenerateView, OnCompletionListener, OnErrorListener {

    @BindView(R.id.generate_layout)
    ConstraintLayout layout;
    @BindView(R.id.generate_edit_field_wrapper)
    TextInputLayout generateEditFieldWrapper;
    @BindView(R.id.generate_edit_field)
    TextInputEditText generateEditField;
    @BindView(R.id.video_panel)
    RecyclerView videoPanel;
    @BindView(R.id.generate_button)
    ImageButton generateButton;
    @BindView(R.id.more_video_button)
    ImageButton moreVideoButton;
    @BindView(R.id.send_button)
    ImageButton sendButton;
    @BindView(R.id.convert_button)
    ImageButton convertButton;
    @BindView(R.id.download_button)
    ImageButton downloadButton;
    @BindView(R.id.video_player)
    VideoView videoPlayer;
    @BindView(R.id.video_player_default_layout)
    RelativeLayout defaultVideoLayout;
    @BindView(R.id.focus_layout)
    RelativeLayout focusLayout;
    @BindView(R.id.reset_button)
    ImageButton resetButton;
    @BindView(R.id.gif)
    ImageView gifImageView;
    @BindView(R.id.gif_container)
    RelativeLayout gifContainer;
    @BindView(R.id.gif_preloader)
    CircularProgressView gifPreloader;

    /**
     * Set only by showWaitTooltip, so it stays null until a tooltip has been shown;
     * hideWaitTooltip checks for that.
     */
    ViewTooltip.TooltipView tooltip;

    /**
     * Injected by the MVP library through the presenters binder, which takes its instance from
     * providePresenter.
     */
    @InjectPresenter
    GeneratePresenter mPresenter;

    /**
     * Null until initVideoPanel runs, and updateKeyboardappView does nothing while it is null.
     */
    private VideoDataAdapter mAdapter;

    /**
     * The host activity, set in onAttach and cleared in onDetach; the transition callbacks check
     * it for null before use.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Kept from ButterKnife.bind so onDetach can release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Callbacks to the host: the show and hide calls arrive at the end of the layout transitions,
     * and the progress calls are forwarded from the presenter.
     */
    public interface OnFragmentInteractionListener {
        void onShowKeyboardappView();
        void onHideKeyboardappView();
        void showDownloadProgress();
        void hideDownloadProgress();
    }

    /**
     * Builds the presenter with the fragment's Context; the binder calls this whenever the library
     * needs a new instance.
     */
    @ProvidePresenter
    GeneratePresenter providePresenter() {
        return new GeneratePresenter(getContext());
    }

    public GenerateFragment() {
        // Required empty public constructor
    }

    public static GenerateFragment newInstance() {
        return new GenerateFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // MvpAppCompatFragment injects mPresenter in its onCreate, so this super call must stay or
        // onCreateView would see a null presenter.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_generate, container, false);
        // Binding must come first because every line below uses bound views.
        unbinder = ButterKnife.bind(this, view);

        // Every edit of the text field is reported to the presenter through GenerateTextWatcher.
        generateEditField.addTextChangedListener(new GenerateTextWatcher(mPresenter));

        // Called only after binding and watcher setup, so any view callback the presenter triggers
        // finds the fields set.
        mPresenter.onViewCreated();

        generateEditField.requestFocus();

        return view;
    }

    @Override
    public void initVideoPanel(VideoDataStore store) {
        // Horizontal and not reversed, so position 0 is the leftmost preview.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        videoPanel.setLayoutManager(layoutManager);
        // Each call builds a new adapter over the given store and replaces the old one; a click on
        // a preview passes that item's VideoData to the presenter.
        mAdapter = new VideoDataAdapter(getContext(), store, videoData -> {
            mPresenter.onPreviewClick(videoData);
        });
        videoPanel.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any context that is not a listener throws, so mListener is always set while
        // the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is reset while the listener and views are still in place; the unbind comes
        // last.
        mPresenter.reset();
        mListener = null;
        unbinder.unbind();
    }

    @OnClick({R.id.reset_button, R.id.generate_button, R.id.more_video_button, R.id.send_button, R.id.convert_button, R.id.download_button})
    public void onClick(View view) {
        // One handler serves all six buttons and dispatches on the view id; the reset button goes
        // through release, which checks the presenter for null.
        switch (view.getId()) {
            case R.id.reset_button:
                release();
                break;
            case R.id.generate_button:
                handleGenerateButtonClick();
                break;
            case R.id.more_video_button:
                mPresenter.generateMoreVideos();
                break;
            case R.id.send_button:
                mPresenter.send(getContext());
                break;
            case R.id.convert_button:
                handleConvertButtonClick();
                break;
            case R.id.download_button:
                mPresenter.download(getContext());
                break;
            default:
                break;
        }
    }

    public void handleGenerateButtonClick() {
        // The text is read at click time and passed on unchanged, even when it is empty.
        String text = generateEditField.getText().toString();
        mPresenter.generate(text);
    }

    public void handleConvertButtonClick(){
        // Send, convert and download are disabled before conversion starts and stay disabled until
        // toggleKeyboardappControlPanel(true) is called.
        toggleKeyboardappControlPanel(false);
        mPresenter.convert();
    }

    @Override
    public void toggleMoreVideoButtonEnabled(Boolean isEnabled) {
        // GONE rather than INVISIBLE, so the hidden button takes no space; a null Boolean would
        // throw when unboxed.
        if (isEnabled) {
            moreVideoButton.setVisibility(View.VISIBLE);
        } else {
            moreVideoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggleKeyboardappControlPanel(Boolean isEnabled){
        // The three action buttons always share one enabled state.
        sendButton.setEnabled(isEnabled);
        convertButton.setEnabled(isEnabled);
        downloadButton.setEnabled(isEnabled);
    }

    @Override
    public void showGenerateEmptyStringError() {
        generateEditField.setHintTextColor(ContextCompat.getColor(getContext(), R.color.errorColor));
        // mutate() gives this field its own copy of the background drawable, so the error tint
        // does not spread to other views that share it.
        generateEditField.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.errorColor), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void hideGenerateEmptyStringError() {
        // Restores the normal hint colour and the accent underline tint that
        // showGenerateEmptyStringError replaced.
        generateEditField.setHintTextColor(ContextCompat.getColor(getContext(), R.color.textColorHintCommunity));
        generateEditField.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(), R.color.accentColorCommunity), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void showResetButton() {
        resetButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideResetButton() {
        resetButton.setVisibility(View.GONE);
    }

    @Override
    public void showKeyboardAppView() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);

        ConstraintSet constraintSetKeyboardapp = new ConstraintSet();
        // Target constraints come from the keyboardapp layout file; applying them to the live
        // layout after beginDelayedTransition animates the views from their current positions.
        constraintSetKeyboardapp.clone(getContext(), R.layout.fragment_generate_keyboarapp_view);

        AutoTransition transition = new AutoTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                // The reset button is disabled for the length of the animation.
                toggleResetButtonEnabling(false);
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // If the presenter does not reset, the host is told the view is shown and the
                // reset button stays disabled; otherwise it is re-enabled. As on hiding, the host
                // is not told once onDetach has cleared the listener.
                if(!mPresenter.resetIfNeeded()) {
                    if (mListener != null) {
                        mListener.onShowKeyboardappView();
                    }
                    return;
                }
                toggleResetButtonEnabling(true);
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
                // Re-enabling on cancel keeps the reset button from staying disabled after an
                // interrupted transition.
                toggleResetButtonEnabling(true);
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });
        // This must come before applyTo so the transition captures the constraint change and
        // animates it.
        TransitionManager.beginDelayedTransition(layout, transition);


        constraintSetKeyboardapp.applyTo(layout);
    }

    public void toggleResetButtonEnabling(boolean isEnabled){
        resetButton.setEnabled(isEnabled);
    }

    @Override
    public void updateKeyboardappView(VideoDataStore store, boolean withScrolling) {
        // Does nothing before initVideoPanel. For a non-empty store it updates the adapter and
        // scrolls either to the first item or, with withScrolling set, to the last one; with 5
        // items that is index 4. An empty store clears the adapter instead.
        if (mAdapter != null) {
            if (store.size() > 0) {
                mAdapter.update(store);
                if (!withScrolling) {
                    videoPanel.smoothScrollToPosition(0);
                } else {
                    videoPanel.smoothScrollToPosition(store.size() - 1);
                }
                // The wait tooltip is hidden once the presenter no longer needs it.
                if (!mPresenter.isNeedShowTooltip()) {
                    hideWaitTooltip();
                }
            } else {
                mAdapter.clearData();
            }
        }
    }

    @Override
    public void hideKeyboardAppView() {
        ConstraintSet constraintSet = new ConstraintSet();
        // The target is the plain fragment_generate layout, so applying it returns the views to
        // their starting constraints.
        constraintSet.clone(getContext(), R.layout.fragment_generate);

        ConstraintSet constraintSetKeyboardapp = new ConstraintSet();
        constraintSetKeyboardapp.clone(layout);

        AutoTransition transition = new AutoTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                // Once the animation ends, the text field is brought to the front and then the
                // host is told.
                refreshGenerateLayout();
                if (mListener != null) {
                    mListener.onHideKeyboardappView();
                }
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {

            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {

            }
        });
        TransitionManager.beginDelayedTransition(layout, transition);

        constraintSet.applyTo(layout);
    }

    public void refreshGenerateLayout() {
        // The null check covers a transition that ends after the views have been unbound, because
        // ButterKnife's unbind nulls the bound fields.
        if (generateEditField != null) {
            generateEditField.bringToFront();
        }
    }

    @Override
    public void initVideoPlayer() {
        // The player is cleared before the listeners are attached, then the default placeholder is
        // swapped for the player.
        videoPlayer.reset();
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnCompletionListener(this);
        defaultVideoLayout.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupVideo(VideoData video) {
        // The video URL string is parsed into a Uri and handed to the player.
        Uri videoUri = Uri.parse(video.getVideoUrl());
        videoPlayer.setVideoURI(videoUri);
    }

    @Override
    public void hideSoftKeyboard() {
        // Falls back to a new View when nothing has focus, so there is always a view to take a
        // window token from.
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getActivity());
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void reset() {
        // Clears the text, hides the soft keyboard, stops the player, removes the panel's child
        // views and hides the tooltip. Then, only if the KeyboardSwitcher singleton exists and
        // reports the keyboard app as started, it sends it an action.
        generateEditField.setText(null);
        hideSoftKeyboard();
        videoPlayer.reset();
        if (videoPanel != null) {
            videoPanel.removeAllViews();
        }
        hideWaitTooltip();
        KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        if(switcher != null && switcher.isKeyboardAppStarted()) {
            switcher.sendKeyboardAppAction();
        }

    }

    @Override
    public void onSend(String url) {
        // The URL received from the presenter is written into the text field.
        generateEditField.setText(url);
    }

    @Override
    public void toggleGifVideoLayout(Boolean isGifLayout) {
        // Exactly one of the GIF container and the video player is visible; a null Boolean would
        // throw when unboxed.
        if(isGifLayout) {
            gifContainer.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
        } else {
            gifContainer.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupGif(GifData gif) {
        // The spinner runs until Glide reports back, and both callbacks stop it, but the image
        // view is made visible only on success. Returning false leaves Glide's own handling in
        // place. SOURCE caches the original downloaded data on disk.
        gifPreloader.setVisibility(View.VISIBLE);
        gifPreloader.startAnimation();
        Glide
                .with(getContext())
                .load(gif.getUrl())
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GifDrawable> target, boolean isFirstResource) {
                        gifPreloader.stopAnimation();
                        gifPreloader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, String model, com.bumptech.glide.request.target.Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        gifPreloader.stopAnimation();
                        gifPreloader.setVisibility(View.GONE);
                        gifImageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                })

                .into(gifImageView);
    }

    public void release() {
        // Guards against a click arriving before the presenter is injected.
        if (mPresenter != null) {
            mPresenter.reset();
        }
    }

    @Override
    public void showDownloadProgress() {
        // Forwarded straight to the host without a null check.
        mListener.showDownloadProgress();
    }

    @Override
    public void hideDownloadProgress() {
        mListener.hideDownloadProgress();
    }

    @Override
    public void requestPermission() {
        // Asks for external storage write access with request code 2; the result is delivered to
        // the host activity.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2);

    }

    /**
     * Public, so code outside the fragment can start the same download as the download button.
     */
    public void downloadFile() {
        mPresenter.download(getContext());
    }

    @Override
    public void onCompletion() {
        // Each finished playback calls the presenter's setupVideo.
        mPresenter.setupVideo();
    }

    @Override
    public boolean onError(Exception e) {
        // Returns false, reporting the error as not handled by this listener.
        return false;
    }

    /**
     * Shown only when both the presenter and the stored app-tooltip preference allow it; the
     * preference is then saved so the tooltip is not shown again.
     */
    public void showWaitTooltip() {
        // Shown only when both the presenter and the stored preference for the app tooltip allow
        // it; the preference is then saved so it is not shown again.
        if (mPresenter.isNeedShowTooltip()
                && PreferencesManager.isNeedToShowTooltip(getContext(), PreferencesManager.TOOLTIP_TYPE_APP)) {
            // Anchored under the video panel, hides by itself after 3000 ms or on tap, and is kept
            // in the field so hideWaitTooltip can remove it earlier.
            tooltip = ViewTooltip.on(videoPanel)
                    .autoHide(true, 3000)
                    .corner(30)
                    .align(ViewTooltip.ALIGN.START)
                    .position(ViewTooltip.Position.BOTTOM)
                    .clickToHide(true)
                    .text(getResources().getString(R.string.wait_generation))
                    .textColor(getResources().getColor(R.color.waitGenerationTextColor))
                    .textSize(TypedValue.COMPLEX_UNIT_SP, 16)
                    .color(getResources().getColor(R.color.waitGenerationBackgroundColor))
                    .show();
            PreferencesManager.saveTooltipView(getContext(), PreferencesManager.TOOLTIP_TYPE_APP);
        }
    }

    public void hideWaitTooltip() {
        // Safe to call repeatedly and before any tooltip exists.
        if (tooltip != null) {
            tooltip.remove();
        }
    }
}
