/*
 * Edit screen for a piece of content, built on the parent content info screen and reporting to the
 * host activity. onCreateView reuses the parent's view, shows the delete control only when the
 * content is not processing, and hides sharing if it is already shared. Delete asks for
 * confirmation in a dialog before calling the activity. Both Done and onPause first push the
 * edited content to the activity with spillContentToActivity, then call the listener, so onAttach
 * must have set mSaveListener before any of these run.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentEditPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.ContentEditView;
import com.lorvelin.keyboardapp.community.ui.utils.OnSaveEditedContentListener;

public class ContentEditFragment extends ContentInfoFragment implements ContentEditView {
    /**
     * Set in onAttach from the host activity; attaching to an activity that lacks the interface
     * throws instead of leaving this null.
     */
    OnSaveEditedContentListener mSaveListener;

    @InjectPresenter
    ContentEditPresenter contentEditPresenter;

    @BindView(R.id.deleteButton) ImageButton deleteButton;
    @BindView(R.id.deleteWrapper) FrameLayout deleteButtonWrapper;
    @BindView(R.id.sharedButton) ImageButton shareButton;
    @BindView(R.id.sharedWrapper) View shareButtonWrapper;
    @BindView(R.id.nextButton) View nextButton;
    @BindView(R.id.closeButton) View closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        // A missing flag counts as processing, so the delete wrapper then keeps its layout
        // visibility.
        boolean isProcessing = getArguments().getBoolean("isProcessing", true);

        if (!isProcessing) {
            deleteButtonWrapper.setVisibility(View.VISIBLE);
        }

        // mListener comes from the parent class; content that is already shared gets no share
        // control.
        if (mListener.getShared()) {
            shareButtonWrapper.setVisibility(View.GONE);
        }

        // INVISIBLE, unlike GONE, keeps the close button's space in the layout.
        closeButton.setVisibility(View.INVISIBLE);
        addButton.requestFocus();

        return view;
    }

    @OnClick(R.id.deleteButton)
    public void onDeleteClick() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        Dialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat))
                .setMessage(R.string.delete_content_message)
                .setTitle(R.string.delete_content_title)
                .setPositiveButton(R.string.delete_button_label, (dialogInterface, id) -> {
                    // Deletion happens only on the positive button; cancelling just dismisses the
                    // dialog.
                    mSaveListener.deleteContent();
                })
                .setNegativeButton(R.string.cancel_label, (dialogInterface, i) -> {
                    // User cancelled the dialog
                })
                .create();

        dialog.show();
    }

    @Override
    protected void onDoneClicked() {
        // Content is pushed to the activity before the listener runs, so the listener sees the
        // latest edits.
        spillContentToActivity();
        mSaveListener.onDoneClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check is on getActivity(), not on the context passed in.
        if(getActivity() instanceof OnSaveEditedContentListener){
            mSaveListener = (OnSaveEditedContentListener)getActivity();
        } else {
            throw new RuntimeException("Activity must implement OnSaveEditedContentListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs each time the fragment leaves the foreground, so edits are pushed and saved even
        // without pressing Done.
        spillContentToActivity();
        mSaveListener.saveEditedData();
    }
}
