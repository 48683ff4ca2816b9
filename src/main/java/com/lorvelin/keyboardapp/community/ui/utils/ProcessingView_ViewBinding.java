/*
 * Binds ProcessingView's processing field to the CircularProgressView with id process_bar, and
 * clears that field again on unbind.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class ProcessingView_ViewBinding implements Unbinder {
    private ProcessingView target;

    /**
     * Uses the target itself as the view that is searched for process_bar.
     */
    @UiThread
    public ProcessingView_ViewBinding(ProcessingView target) {
        this(target, target);
    }

    @UiThread
    public ProcessingView_ViewBinding(ProcessingView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or if the view found is not a
        // CircularProgressView.
        target.processing = Utils.findRequiredViewAsType(source, R.id.process_bar, "field 'processing'", CircularProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProcessingView target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.processing = null;
    }
}
