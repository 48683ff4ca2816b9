/*
 * Stands in for CommunityView between the presenter and the real views. Each method wraps its call
 * in a command, records it in mViewCommands, and forwards the call to every attached view. With no
 * view attached, the command is still recorded, and afterApply runs only when views actually
 * received the call. Every command uses SingleStateStrategy, which keeps only the latest command,
 * so a view that attaches later is replayed just that one call.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.lorvelin.keyboardapp.community.mvp.models.Content;

import io.realm.OrderedRealmCollection;

public class CommunityView$$State extends MvpViewState<CommunityView> implements CommunityView {
    @Override
    public void requestPermissions() {
        RequestPermissionsCommand requestPermissionsCommand = new RequestPermissionsCommand();
        mViewCommands.beforeApply(requestPermissionsCommand);

        // Skipped when detached; beforeApply above has already stored the command for replay on
        // the next attach.
        if (mViews != null && !mViews.isEmpty()) {
            for (CommunityView view : mViews) {
                view.requestPermissions();
            }

            mViewCommands.afterApply(requestPermissionsCommand);
        }
    }

    @Override
    public void startCreateItem() {
        StartCreateItemCommand startCreateItemCommand = new StartCreateItemCommand();
        mViewCommands.beforeApply(startCreateItemCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (CommunityView view : mViews) {
                view.startCreateItem();
            }

            mViewCommands.afterApply(startCreateItemCommand);
        }
    }

    /**
     * Example: setupGrid(result) followed by showGrid leaves only ShowGridCommand in the history,
     * so replay calls showGrid alone.
     */
    @Override
    public void setupGrid(OrderedRealmCollection<Content> result) {
        SetupGridCommand setupGridCommand = new SetupGridCommand(result);
        mViewCommands.beforeApply(setupGridCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (CommunityView view : mViews) {
                view.setupGrid(result);
            }

            mViewCommands.afterApply(setupGridCommand);
        }
    }

    @Override
    public void showGrid() {
        ShowGridCommand showGridCommand = new ShowGridCommand();
        mViewCommands.beforeApply(showGridCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (CommunityView view : mViews) {
                view.showGrid();
            }

            mViewCommands.afterApply(showGridCommand);
        }
    }

    /**
     * Replaces whatever single command was stored before, just as showGrid does.
     */
    @Override
    public void hideGrid() {
        HideGridCommand hideGridCommand = new HideGridCommand();
        mViewCommands.beforeApply(hideGridCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (CommunityView view : mViews) {
                view.hideGrid();
            }

            mViewCommands.afterApply(hideGridCommand);
        }
    }

    @Override
    public void stopRefreshing() {
        StopRefreshingCommand stopRefreshingCommand = new StopRefreshingCommand();
        mViewCommands.beforeApply(stopRefreshingCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (CommunityView view : mViews) {
                view.stopRefreshing();
            }

            mViewCommands.afterApply(stopRefreshingCommand);
        }
    }

    /**
     * Each command passes its method name and strategy to ViewCommand, and apply repeats the call
     * on a view during replay.
     */
    public class StopRefreshingCommand extends ViewCommand<CommunityView> {

        StopRefreshingCommand() {
            super("stopRefreshing", SingleStateStrategy.class);
        }

        @Override
        public void apply(CommunityView mvpView) {
            mvpView.stopRefreshing();
        }
    }

    public class HideGridCommand extends ViewCommand<CommunityView> {

        HideGridCommand() {
            super("hideGrid", SingleStateStrategy.class);
        }

        @Override
        public void apply(CommunityView mvpView) {
            mvpView.hideGrid();
        }
    }

    public class ShowGridCommand extends ViewCommand<CommunityView> {

        ShowGridCommand() {
            super("showGrid", SingleStateStrategy.class);
        }

        @Override
        public void apply(CommunityView mvpView) {
            mvpView.showGrid();
        }
    }

    public class SetupGridCommand extends ViewCommand<CommunityView> {

        /**
         * The same collection instance that setupGrid received, so replay hands views that
         * reference rather than a snapshot.
         */
        public final OrderedRealmCollection<Content> items;

        SetupGridCommand(OrderedRealmCollection<Content> items) {
            super("setupGrid", SingleStateStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(CommunityView mvpView) {
            mvpView.setupGrid(items);
        }
    }

    public class StartCreateItemCommand extends ViewCommand<CommunityView> {

        StartCreateItemCommand() {
            super("startCreateItem", SingleStateStrategy.class);
        }

        @Override
        public void apply(CommunityView mvpView) {
            mvpView.startCreateItem();
        }
    }

    public class RequestPermissionsCommand extends ViewCommand<CommunityView> {

        RequestPermissionsCommand() {
            super("requestPermissions", SingleStateStrategy.class);
        }

        @Override
        public void apply(CommunityView mvpView) {
            mvpView.requestPermissions();
        }
    }
}
