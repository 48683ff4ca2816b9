/*
 * Connects ContentEditFragment's views to its fields and its delete click handler through
 * ButterKnife, after the parent binding handles the inherited views. The constructor looks up each
 * view by id, failing if a view is absent or of the wrong type. unbind clears those fields and the
 * click listener and works only once; a second call throws.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;

public class ContentEditFragment_ViewBinding extends ContentInfoFragment_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind uses null to detect bindings that are
     * already cleared.
     */
    private ContentEditFragment target;

    private View deleteButtonView;

    @UiThread
    public ContentEditFragment_ViewBinding(final ContentEditFragment target, View source) {
        // The parent binds first, so inherited fields are set before this class binds its own.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'onDeleteClick'");
        target.deleteButton = Utils.castView(view, R.id.deleteButton, "field 'deleteButton'", ImageButton.class);
        // Kept so unbind can remove the click listener from the same view.
        deleteButtonView = view;
        // The debouncing listener filters rapid repeat taps, so onDeleteClick does not open
        // several dialogs for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        target.deleteButtonWrapper = Utils.findRequiredViewAsType(source, R.id.deleteWrapper, "field 'deleteButtonWrapper'", FrameLayout.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.sharedButton, "field 'shareButton'", ImageButton.class);
        target.shareButtonWrapper = Utils.findRequiredView(source, R.id.sharedWrapper, "field 'shareButtonWrapper'");
        target.nextButton = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton'");
        target.closeButton = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton'");
    }

    @Override
    public void unbind() {
        ContentEditFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing this first is what makes a later unbind call throw.
        this.target = null;

        target.deleteButton = null;
        target.deleteButtonWrapper = null;
        target.shareButton = null;
        target.shareButtonWrapper = null;
        target.nextButton = null;
        target.closeButton = null;

        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;

        // The parent unbinds last, after this class has cleared its own fields and listener.
        super.unbind();
    }
}
