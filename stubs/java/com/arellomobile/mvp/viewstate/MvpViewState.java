// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Records the commands sent to a presenter's view; a view that attaches gets the kept commands
 * that it has not seen yet.
 */
public abstract class MvpViewState<View extends MvpView> {
    protected ViewCommands<View> mViewCommands = new ViewCommands<>();
    protected Set<View> mViews = new LinkedHashSet<>();
    private final Map<View, Set<ViewCommand<View>>> mSeenByDetached = new HashMap<>();

    public void attachView(View view) {
        // A null view is accepted here; Moxy throws IllegalArgumentException.
        if (!mViews.add(view)) {
            return;
        }
        Set<ViewCommand<View>> seen = mSeenByDetached.remove(view);
        mViewCommands.reapply(view, seen == null ? new HashSet<>() : seen);
    }

    public void detachView(View view) {
        if (mViews.remove(view)) {
            mSeenByDetached.put(view, new HashSet<>(mViewCommands.getCurrentState()));
        }
    }
}
