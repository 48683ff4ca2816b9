/*
 * Hosts the screen where a recorded photo or video is reviewed, tagged and toggled (like, shared,
 * mute, allowed-for-start) before being finished. The host activity must implement
 * OnInteractionRecordListener: it supplies the starting values in onCreateView and gets them back
 * in onDetach through spillContentToActivity. Between those two points ContentInfoPresenter holds
 * the state. Clicks and tag typing go to the presenter, and the presenter answers through the
 * ContentInfoView methods here, which redraw icons, tags and errors. onAttach must set mListener
 * before onCreateView reads from it.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentInfoPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView;
import com.lorvelin.keyboardapp.community.ui.activities.PopoverShowingActivity;
import com.lorvelin.keyboardapp.community.ui.utils.BackgroundDrawableSetter;
import com.lorvelin.keyboardapp.community.ui.utils.OnInteractionRecordListener;
import com.lorvelin.keyboardapp.community.ui.utils.ProcessingView;
import com.lorvelin.keyboardapp.community.ui.utils.TagTextWatcher;
import com.lorvelin.keyboardapp.community.ui.utils.TagView;
import com.lorvelin.keyboardapp.community.utils.Constants;
import com.lorvelin.keyboardapp.community.utils.ImageUtils;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;
import com.lorvelin.keyboardapp.keyboard.utils.ViewTooltip;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

import timber.log.Timber;

public class ContentInfoFragment extends MvpAppCompatFragment
        implements ContentInfoView, OnErrorListener, OnCompletionListener {

    @InjectPresenter
    ContentInfoPresenter mPresenter;

    @BindView(R.id.layout)
    ConstraintLayout layout;
    @BindView(R.id.closeButton)
    ImageButton closeButton;
    @BindView(R.id.nextButton)
    Button nextButton;
    @Nullable
    @BindView(R.id.player)
    VideoView player;
    @Nullable
    @BindView(R.id.photo_container)
    ImageView photoContainer;
    @BindView(R.id.tag_wrapper)
    FlowLayout tagWrapper;
    @BindView(R.id.tag_field)
    TextInputEditText tagField;
    @BindView(R.id.addButton)
    ImageButton addButton;
    @BindView(R.id.allowForStartButton)
    ImageButton allowedForStartButton;

    @BindView(R.id.sharedButton)
    ImageButton sharedButton;
    @BindView(R.id.favoriteButton)
    ImageButton favoriteButton;
    @Nullable
    @BindView(R.id.muteButton)
    ImageButton muteButton;
    @BindView(R.id.processing_view)
    ProcessingView processingView;
    private Unbinder unbinder;

    OnInteractionRecordListener mListener;
    ViewTooltip.TooltipView tooltip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.d("onCreateView: ");
        // Only the exact string "video" selects the video layout; any other content type,
        // including one in different case, gets the photo layout.
        View view = inflater.inflate(mListener.getContentType().equals("video") ?
                R.layout.fragment_content_info_video :
                R.layout.fragment_content_info_photo, container, false);
        // Views are bound before the presenter receives its state, so view callbacks such as
        // addTag find their fields set if the presenter calls them from onCreate.
        unbinder = ButterKnife.bind(this, view);

        ArrayList<String> tags = mListener.getTags();
        boolean isMandatory = mListener.getMandatory();
        boolean isMuted = mListener.getMuted();
        boolean isShared = mListener.getShared();
        boolean isAllowedForStart = mListener.getAllowedForStart();

        // From here on the presenter is the owner of these five values until they are copied back
        // in spillContentToActivity.
        mPresenter.onCreate(tags, isMandatory, isMuted, isShared, isAllowedForStart);

        // Typing in the tag field reaches the presenter directly, without passing through this
        // fragment.
        tagField.addTextChangedListener(new TagTextWatcher(mPresenter));
        hideProcessing();
        // Shows the add-tag tooltip at once, so an activity that is not a PopoverShowingActivity
        // makes view creation throw.
        showTutorial();
        return view;
    }

    @Optional
    @OnClick({R.id.closeButton,
            R.id.nextButton,
            R.id.addButton,
            R.id.allowForStartButton,
            R.id.sharedButton,
            R.id.favoriteButton,
            R.id.muteButton,
            2131820901,
            2131820902,
            2131820918})
    public void onClick(View v) {
        Timber.d("onClick: ");
        // Any id with no case below does nothing.
        switch (v.getId()) {
            case R.id.closeButton:
                mListener.onClose();
                break;
            case R.id.nextButton:
                onDoneClicked();
                break;
            case R.id.addButton:
                mPresenter.onAddButtonClick(v);
                break;
            case R.id.allowForStartButton:
                mPresenter.onAllowForStartClick(v);
                break;
            case R.id.sharedButton:
                mPresenter.onSharedClick(v);
                break;
            case R.id.favoriteButton:
                mPresenter.onFavoriteClick(v);
                break;
            case R.id.muteButton:
                // The mute toggle hands over the wrapper view around the button, looked up from
                // the root, not the clicked button itself.
                mPresenter.onMuteClick(getView().findViewById(R.id.muteButtonWrapper));
                break;
            default:
                break;
        }
    }

    protected void onDoneClicked () {
        // Sends the content type and the absolute path of the recorded file, so a missing recorded
        // file throws here.
        mPresenter.onDone(mListener.getContentType(), mListener.getRecordedFile().getAbsolutePath());
    }

    @Override
    public void onAddButtonClick(View v) {
        // Empty or blank text is passed on as well; the presenter decides what to do with it.
        String tag = tagField.getEditableText().toString();
        mPresenter.onAddTag(tag);
    }

    @Override
    public void onAttach(Context context) {
        Timber.d("onAttach: ");
        super.onAttach(context);

        // Attaching to any other context throws right away, so all later uses of mListener can
        // rely on it being set until onDetach.
        if (context instanceof OnInteractionRecordListener) {
            mListener = (OnInteractionRecordListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        Timber.d("onDetach: ");
        super.onDetach();
        // The values must be copied back before mListener is cleared on the next line, or the host
        // would lose the user's edits and the call would throw.
        spillContentToActivity();
        mListener = null;
        hideTooltip();
        unbinder.unbind();
        mPresenter.onDetach();
    }

    public void spillContentToActivity(){
        // Copies all five values the host supplied in onCreateView back to it, so they outlive
        // this fragment.
        mListener.setTags(mPresenter.getTags());
        mListener.setMandatory(mPresenter.getMandatory());
        mListener.setMuted(mPresenter.getMuted());
        mListener.setShared(mPresenter.getShared());
        mListener.setAllowedForStart(mPresenter.getAllowedForStart());
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is null when the photo layout was inflated.
        if (player != null)
            player.pause();
    }

    @Override
    public void showTagError() {
        tagField.setHintTextColor(ContextCompat.getColor(getContext(), R.color.errorColor));
        tagField.setTextColor(ContextCompat.getColor(getContext(), R.color.errorColor));
        // mutate() gives this field its own drawable state, so the red filter does not spread to
        // other views drawn from the same background resource.
        tagField.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(),
                R.color.errorColor), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void hideTagError() {
        tagField.setHintTextColor(ContextCompat.getColor(getContext(), R.color.textColorHintCommunity));
        tagField.getBackground().mutate().setColorFilter(ContextCompat.getColor(getContext(),
                R.color.accentColorCommunity), PorterDuff.Mode.SRC_ATOP);
        // Undoes showTagError: hint and underline go back to the community colors and the text to
        // white.
        tagField.setTextColor(Color.WHITE);
    }

    @Override
    public void addTag(String tag) {
        // Each tag gets its own TagView appended to the flow layout, and the input is cleared for
        // the next tag.
        TagView tagView = new TagView(getContext());
        tagView.setTag(tag);
        tagWrapper.addView(tagView);
        tagField.setText("");
        // The lambda captures this tag's string, so deleting acts on the tag the view was created
        // for.
        tagView.setOnDeleteListener(view -> showDeleteConfirmDialog(tag));
    }

    private void showDeleteConfirmDialog(String tag) {
        Dialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat))
                .setMessage(R.string.delete_tag_message)
                .setTitle(R.string.delete_tag_title)
                .setPositiveButton(R.string.delete_button_label, (dialogInterface, id) -> {
                    // Every tag view is removed, not only this one; the other tags show again only
                    // if the presenter calls addTag for each of them.
                    tagWrapper.removeAllViews();
                    mPresenter.deleteTag(tag);
                    dialogInterface.dismiss();
                })
                .setNegativeButton(R.string.cancel_label, (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
        dialog.show();
    }

    @Override
    public void showEmptyTagError() {
        SnackbarWrapper snackbarWrapper =
                SnackbarWrapper.make(getContext(),
                        getResources().getString(R.string.tag_empty_error), 1200);
        snackbarWrapper.show();
    }

    @Override
    public void preparePlayer() {
        // Resets the player and loads the recorded file again; onCompletion calls it, so the same
        // clip is reloaded each time it ends. It assumes the video layout, where player is not
        // null.
        player.reset();
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setVideoURI(Uri.fromFile(mListener.getRecordedFile()));
    }

    @Override
    public void onDone() {
        mListener.onDone();
    }

    @Override
    public void onCompletion() {
        preparePlayer();
    }

    @Override
    public boolean onError(Exception e) {
        // Returning false reports the error as not handled; nothing else is done with it.
        return false;
    }

    @Override
    public void showLikeIcon(boolean isLiked) {
        if (isLiked) {
            BackgroundDrawableSetter.setBackground(getContext(),
                    favoriteButton, R.drawable.like);
        } else {
            BackgroundDrawableSetter.setBackground(getContext(),
                    favoriteButton, R.drawable.like_off);
        }
    }

    @Override
    public void showSharedIcon(boolean isShared) {
        if (isShared) {
            BackgroundDrawableSetter.setBackground(getContext(), sharedButton, R.drawable.unlocked_share);
        } else {
            BackgroundDrawableSetter.setBackground(getContext(), sharedButton, R.drawable.locked_share);
        }
    }

    @Override
    public void setMuted(boolean isMuted) {
        if (muteButton != null) {
            // The volume is changed only when a mute button exists, so this assumes the player
            // exists whenever the mute button does.
            player.setVolume(isMuted ? 0f : 1f);
            if (isMuted) {
                BackgroundDrawableSetter.setBackground(getContext(), muteButton, R.drawable.vol_off);

            } else {
                BackgroundDrawableSetter.setBackground(getContext(), muteButton, R.drawable.vol_on);
            }
        }
    }

    @Override
    public void showAllowedForStartIcon(boolean isAllowedForStart) {
        if (isAllowedForStart) {
            BackgroundDrawableSetter.setBackground(getContext(), allowedForStartButton, R.drawable.flap_on);
        } else {
            BackgroundDrawableSetter.setBackground(getContext(), allowedForStartButton, R.drawable.flap_off);
        }
    }

    @Override
    public void showTooltip(Constants.TooltipType tooltipType, View v) {
        // Tooltips are drawn by the host activity, which must be a PopoverShowingActivity.
        if (!(getActivity() instanceof PopoverShowingActivity)) {
            throw new RuntimeException("Activity must extend PopoverShowingActivity to show tutorials");
        }
        ((PopoverShowingActivity)getActivity()).showTooltip(tooltipType, v);
    }

    @Override
    public void showProcessing() {
        processingView.run();
    }

    @Override
    public void hideProcessing() {
        processingView.stop();
    }

    @Override
    public void initLayout() {
        // The choice here follows the host's record state, not the content type used for the
        // layout; any state other than VIDEO or PHOTO leaves the layout as it is.
        RecordPresenter.State state = mListener.getRecordState();
        if (state == RecordPresenter.State.VIDEO) {
            preparePlayer();
        } else if (state == RecordPresenter.State.PHOTO) {
            preparePhotoContainer();
        }
    }

    private void preparePhotoContainer() {
        ImageUtils.load16to9(getContext(), mListener.getRecordedFile(), photoContainer);
    }

    private void hideTooltip() {
        // Only acts when tooltip holds a view; calling it with no tooltip set is harmless.
        if (tooltip != null) {
            tooltip.remove();
        }
    }

    private void showTutorial() {
        // The tooltip is anchored to the add button of the inflated layout.
        showTooltip(Constants.TooltipType.ADD_TAG, addButton);
    }
}
