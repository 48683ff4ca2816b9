/*
 * Queues each setFragment call as a command and forwards it to every attached activity view, so a
 * view that attaches later gets it by replay. The call is queued before the attached-view check
 * and stops there when no view is attached.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class RecordActivityView$$State extends MvpViewState<RecordActivityView> implements RecordActivityView {
    @Override
    public <T> void setFragment(T fragment) {
        SetFragmentCommand<T> setFragmentCommand = new SetFragmentCommand<>(fragment);
        mViewCommands.beforeApply(setFragmentCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordActivityView view : mViews) {
            view.setFragment(fragment);
        }

        mViewCommands.afterApply(setFragmentCommand);
    }

    public class SetFragmentCommand<T> extends ViewCommand<RecordActivityView> {
        public final T fragment;

        SetFragmentCommand(T fragment) {
            // AddToEndStrategy keeps every setFragment command, so a re-attached view receives
            // each fragment in call order, not only the last.
            super("setFragment", AddToEndStrategy.class);
            this.fragment = fragment;
        }

        @Override
        public void apply(RecordActivityView mvpView) {
            mvpView.setFragment(fragment);
        }
    }
}
