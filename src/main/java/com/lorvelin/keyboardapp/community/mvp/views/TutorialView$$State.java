/*
 * Queues the tutorial's menu-toggle and step-setup calls as commands and forwards them to each
 * attached TutorialView, so a view attaching later replays them through apply. Both methods build
 * the command, pass it to beforeApply, stop if no view is attached, call every view, then call
 * afterApply. Both commands use AddToEndStrategy and keep every call.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class TutorialView$$State extends MvpViewState<TutorialView> implements TutorialView {
    @Override
    public void toggleMenu(boolean isLaunched) {
        ToggleMenuCommand toggleMenuCommand = new ToggleMenuCommand(isLaunched);
        // The command is queued before the view check, so a toggle made while detached still
        // reaches the next view that attaches.
        mViewCommands.beforeApply(toggleMenuCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TutorialView view : mViews) {
            view.toggleMenu(isLaunched);
        }

        mViewCommands.afterApply(toggleMenuCommand);
    }

    public class ToggleMenuCommand extends ViewCommand<TutorialView> {
        /**
         * Stores the argument under its own name isLaunched; each toggle is kept and replayed in
         * call order.
         */
        public final boolean isLaunched;

        ToggleMenuCommand(boolean isLaunched) {
            super("toggleMenu", AddToEndStrategy.class);
            this.isLaunched = isLaunched;
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.toggleMenu(isLaunched);
        }
    }

    @Override
    public void setupStep(int stepNumber) {
        SetupStepCommand setupStepCommand = new SetupStepCommand(stepNumber);
        mViewCommands.beforeApply(setupStepCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TutorialView view : mViews) {
            view.setupStep(stepNumber);
        }

        mViewCommands.afterApply(setupStepCommand);
    }

    /**
     * Every step change is kept, so steps 1, 2, 3 set in turn replay in that order and a
     * re-attached view ends on step 3.
     */
    public class SetupStepCommand extends ViewCommand<TutorialView> {
        public final int stepNumber;

        SetupStepCommand(int stepNumber) {
            super("setupStep", AddToEndStrategy.class);
            this.stepNumber = stepNumber;
        }

        @Override
        public void apply(TutorialView mvpView) {
            mvpView.setupStep(stepNumber);
        }
    }
}
