/*
 * Records MainView calls for replay the same way GenerateView$$State does, but tags every command
 * with AddToEndStrategy, so each call is appended to the queue and nothing earlier is dropped. A
 * view that attaches later receives every recorded call in the order it was made; for example
 * setFragment(a), initBottomNavigationMenu(true), setFragment(b) replays as those three calls.
 * Each method queues its command first, then forwards the call to attached views, and calls
 * afterApply only when at least one view is attached.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

public class MainView$$State extends MvpViewState<com.lorvelin.keyboardapp.community.mvp.views.MainView> implements com.lorvelin.keyboardapp.community.mvp.views.MainView {

    @Override
    public <T> void setFragment(T object) {
        // setFragment is generic, so its command is generic too and stores the object typed as T;
        // any value, null included, is queued and replayed unchanged.
        com.lorvelin.keyboardapp.community.mvp.views.MainView$$State.SetFragmentCommand<T> setFragmentCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.MainView$$State.SetFragmentCommand<T>(object);
        // AddToEndStrategy appends here, so the queue grows by one command per call, repeated
        // calls with the same argument included.
        mViewCommands.beforeApply(setFragmentCommand);

        // Returning here still leaves the command queued; afterApply runs only after at least one
        // view has received the call.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.MainView view : mViews) {
            view.setFragment(object);
        }

        mViewCommands.afterApply(setFragmentCommand);
    }

    @Override
    public void initBottomNavigationMenu(boolean showDiscoverTutorial) {
        com.lorvelin.keyboardapp.community.mvp.views.MainView$$State.InitBottomNavigationMenuCommand initBottomNavigationMenuCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.MainView$$State.InitBottomNavigationMenuCommand(showDiscoverTutorial);
        mViewCommands.beforeApply(initBottomNavigationMenuCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.MainView view : mViews) {
            view.initBottomNavigationMenu(showDiscoverTutorial);
        }

        mViewCommands.afterApply(initBottomNavigationMenuCommand);
    }

    /**
     * Every call is kept, so calling this twice while detached makes a later view receive the
     * tutorial call twice on attach.
     */
    @Override
    public void showCommunityNavigationTutorial() {
        com.lorvelin.keyboardapp.community.mvp.views.MainView$$State.ShowCommunityNavigationTutorialCommand showCommunityNavigationTutorialCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.MainView$$State.ShowCommunityNavigationTutorialCommand();
        mViewCommands.beforeApply(showCommunityNavigationTutorialCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.MainView view : mViews) {
            view.showCommunityNavigationTutorial();
        }

        mViewCommands.afterApply(showCommunityNavigationTutorialCommand);
    }

    public class ShowCommunityNavigationTutorialCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.MainView> {
        ShowCommunityNavigationTutorialCommand() {
            super("showCommunityNavigationTutorial", AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.MainView mvpView) {
            mvpView.showCommunityNavigationTutorial();
        }
    }

    /**
     * Stores the primitive flag, so replay passes exactly the true or false given.
     */
    public class InitBottomNavigationMenuCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.MainView> {
        public final boolean showDiscoverTutorial;

        InitBottomNavigationMenuCommand(boolean showDiscoverTutorial) {
            super("initBottomNavigationMenu", AddToEndStrategy.class);
            this.showDiscoverTutorial = showDiscoverTutorial;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.MainView mvpView) {
            mvpView.initBottomNavigationMenu(showDiscoverTutorial);
        }
    }

    /**
     * T is fixed for each command instance, and the stored object is passed back to setFragment as
     * that T.
     */
    public class SetFragmentCommand<T> extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.MainView> {
        public final T object;

        SetFragmentCommand(T object) {
            super("setFragment", AddToEndStrategy.class);
            this.object = object;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.MainView mvpView) {
            mvpView.setFragment(object);
        }
    }
}
