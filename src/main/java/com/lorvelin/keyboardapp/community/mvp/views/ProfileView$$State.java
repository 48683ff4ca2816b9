/*
 * Records ProfileView calls for replay. Both commands use SingleStateStrategy, so showCode and
 * showChangeCodeError replace one another and a later view receives only the last; showCode("x")
 * followed by showChangeCodeError() while detached replays just the error call.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;

public class ProfileView$$State extends MvpViewState<com.lorvelin.keyboardapp.community.mvp.views.ProfileView> implements com.lorvelin.keyboardapp.community.mvp.views.ProfileView {

    @Override
    public void showCode(String code) {
        com.lorvelin.keyboardapp.community.mvp.views.ProfileView$$State.ShowCodeCommand showCodeCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ProfileView$$State.ShowCodeCommand(code);
        // Queued before the view check, so a code shown while detached still reaches the next view
        // that attaches.
        mViewCommands.beforeApply(showCodeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.ProfileView view : mViews) {
            view.showCode(code);
        }

        // Runs only after delivery to at least one attached view; the single-state strategy leaves
        // the queue unchanged here.
        mViewCommands.afterApply(showCodeCommand);
    }

    @Override
    public void showChangeCodeError() {
        com.lorvelin.keyboardapp.community.mvp.views.ProfileView$$State.ShowChangeCodeErrorCommand showChangeCodeErrorCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ProfileView$$State.ShowChangeCodeErrorCommand();
        mViewCommands.beforeApply(showChangeCodeErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.ProfileView view : mViews) {
            view.showChangeCodeError();
        }

        mViewCommands.afterApply(showChangeCodeErrorCommand);
    }

    /**
     * Carries no fields; replay repeats the call exactly.
     */
    public class ShowChangeCodeErrorCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ProfileView> {
        ShowChangeCodeErrorCommand() {
            super("showChangeCodeError", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ProfileView mvpView) {
            mvpView.showChangeCodeError();
        }
    }

    /**
     * Keeps the code string as given, null or empty included, and passes it back to showCode on
     * replay.
     */
    public class ShowCodeCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ProfileView> {
        public final String code;

        ShowCodeCommand(String code) {
            super("showCode", SingleStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ProfileView mvpView) {
            mvpView.showCode(code);
        }
    }
}
