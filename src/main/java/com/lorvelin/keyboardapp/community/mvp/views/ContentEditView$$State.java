/*
 * Stands in for ContentEditView between the presenter and the real views. Each method builds a
 * command that holds its arguments and records it in mViewCommands. If any views are attached, it
 * then calls the same method on each one and runs afterApply. Unlike the community view state,
 * every command here uses AddToEndStrategy, which appends each command to the history. A view that
 * attaches later is therefore replayed the whole sequence of calls in their original order. The
 * history grows with every call, and paired calls such as showProcessing and hideProcessing are
 * both replayed.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import android.view.View;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.lorvelin.keyboardapp.community.utils.Constants;

/**
 * Its methods are the ones ContentEditView inherits from ContentInfoView, because ContentEditView
 * declares none of its own.
 */
public class ContentEditView$$State extends MvpViewState<ContentEditView> implements ContentEditView {
    @Override
    public void showTagError() {
        ShowTagErrorCommand showTagErrorCommand = new ShowTagErrorCommand();
        mViewCommands.beforeApply(showTagErrorCommand);

        // Skipped when no view is attached; the command recorded above is delivered on the next
        // attach instead.
        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.showTagError();
            }

            mViewCommands.afterApply(showTagErrorCommand);
        }
    }

    @Override
    public void hideTagError() {
        HideTagErrorCommand hideTagErrorCommand = new HideTagErrorCommand();
        mViewCommands.beforeApply(hideTagErrorCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.hideTagError();
            }

            mViewCommands.afterApply(hideTagErrorCommand);
        }
    }

    /**
     * Example: addTag("a") then addTag("b") while detached records two commands, and a view that
     * attaches afterwards receives addTag("a") and then addTag("b").
     */
    @Override
    public void addTag(String tag) {
        AddTagCommand addTagCommand = new AddTagCommand(tag);
        mViewCommands.beforeApply(addTagCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.addTag(tag);
            }

            mViewCommands.afterApply(addTagCommand);
        }
    }

    @Override
    public void showEmptyTagError() {
        ShowEmptyTagErrorCommand showEmptyTagErrorCommand = new ShowEmptyTagErrorCommand();
        mViewCommands.beforeApply(showEmptyTagErrorCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.showEmptyTagError();
            }

            mViewCommands.afterApply(showEmptyTagErrorCommand);
        }
    }

    @Override
    public void preparePlayer() {
        PreparePlayerCommand preparePlayerCommand = new PreparePlayerCommand();
        mViewCommands.beforeApply(preparePlayerCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.preparePlayer();
            }

            mViewCommands.afterApply(preparePlayerCommand);
        }
    }

    /**
     * Recorded like any other command, so a view that attaches after onDone still receives onDone
     * during replay.
     */
    @Override
    public void onDone() {
        OnDoneCommand onDoneCommand = new OnDoneCommand();
        mViewCommands.beforeApply(onDoneCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.onDone();
            }

            mViewCommands.afterApply(onDoneCommand);
        }
    }

    /**
     * Every toggle is kept: showLikeIcon(true) followed by showLikeIcon(false) replays both,
     * ending with false.
     */
    @Override
    public void showLikeIcon(boolean isLiked) {
        ShowLikeIconCommand showLikeIconCommand = new ShowLikeIconCommand(isLiked);
        mViewCommands.beforeApply(showLikeIconCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.showLikeIcon(isLiked);
            }

            mViewCommands.afterApply(showLikeIconCommand);
        }
    }

    @Override
    public void showProcessing() {
        ShowProcessingCommand showProcessingCommand = new ShowProcessingCommand();
        mViewCommands.beforeApply(showProcessingCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.showProcessing();
            }

            mViewCommands.afterApply(showProcessingCommand);
        }
    }

    /**
     * Does not remove the earlier ShowProcessingCommand from the history; replay runs both in the
     * order they were called.
     */
    @Override
    public void hideProcessing() {
        HideProcessingCommand hideProcessingCommand = new HideProcessingCommand();
        mViewCommands.beforeApply(hideProcessingCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.hideProcessing();
            }

            mViewCommands.afterApply(hideProcessingCommand);
        }
    }

    /**
     * Appended like the rest, so initLayout reaches a newly attached view at its original place in
     * the sequence, not necessarily first.
     */
    @Override
    public void initLayout() {
        InitLayoutCommand initLayoutCommand = new InitLayoutCommand();
        mViewCommands.beforeApply(initLayoutCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.initLayout();
            }

            mViewCommands.afterApply(initLayoutCommand);
        }
    }

    @Override
    public void showSharedIcon(boolean state) {
        ShowSharedIconCommand showSharedIconCommand = new ShowSharedIconCommand(state);
        mViewCommands.beforeApply(showSharedIconCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.showSharedIcon(state);
            }

            mViewCommands.afterApply(showSharedIconCommand);
        }
    }

    @Override
    public void setMuted(boolean state) {
        SetMutedCommand setMutedCommand = new SetMutedCommand(state);
        mViewCommands.beforeApply(setMutedCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.setMuted(state);
            }

            mViewCommands.afterApply(setMutedCommand);
        }
    }

    @Override
    public void showAllowedForStartIcon(boolean state) {
        ShowAllowedForStartIconCommand showAllowedForStartIconCommand = new ShowAllowedForStartIconCommand(state);
        mViewCommands.beforeApply(showAllowedForStartIconCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.showAllowedForStartIcon(state);
            }

            mViewCommands.afterApply(showAllowedForStartIconCommand);
        }
    }

    /**
     * The View argument is stored in the command, so replay passes the same View instance even to
     * a view that attaches later.
     */
    @Override
    public void showTooltip(Constants.TooltipType type, View icon) {
        ShowTooltipCommand showTooltipCommand = new ShowTooltipCommand(type, icon);
        mViewCommands.beforeApply(showTooltipCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.showTooltip(type, icon);
            }

            mViewCommands.afterApply(showTooltipCommand);
        }
    }

    /**
     * This click handler also goes through the view state and is recorded, so replay repeats the
     * click on a newly attached view.
     */
    @Override
    public void onAddButtonClick(View v) {
        OnAddButtonClickCommand onAddButtonClickCommand = new OnAddButtonClickCommand(v);
        mViewCommands.beforeApply(onAddButtonClickCommand);

        if (mViews != null && !mViews.isEmpty()) {
            for (ContentEditView view : mViews) {
                view.onAddButtonClick(v);
            }

            mViewCommands.afterApply(onAddButtonClickCommand);
        }
    }

    /**
     * Each command passes its method name and AddToEndStrategy to ViewCommand, and apply makes the
     * same call on a view during replay.
     */
    public class OnAddButtonClickCommand extends ViewCommand<ContentEditView> {

        /**
         * The View passed to onAddButtonClick, held for replay.
         */
        public final View v;

        OnAddButtonClickCommand(View v) {
            super("onAddButtonClick", AddToEndStrategy.class);
            this.v = v;
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.onAddButtonClick(v);
        }
    }

    public class ShowTooltipCommand extends ViewCommand<ContentEditView> {

        /**
         * Both arguments are captured at call time and handed back unchanged on replay.
         */
        public final Constants.TooltipType tooltipType;
        public final View                  v;

        ShowTooltipCommand(Constants.TooltipType tooltipType, View v) {
            super("showTooltip", AddToEndStrategy.class);
            this.tooltipType = tooltipType;
            this.v = v;
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.showTooltip(tooltipType, v);
        }
    }

    public class ShowAllowedForStartIconCommand extends ViewCommand<ContentEditView> {

        /**
         * The flag value from this call; earlier commands keep their own values, so replay runs
         * each one in turn.
         */
        public final boolean isAllowedForStart;

        ShowAllowedForStartIconCommand(boolean isAllowedForStart) {
            super("showAllowedForStartIcon", AddToEndStrategy.class);
            this.isAllowedForStart = isAllowedForStart;
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.showAllowedForStartIcon(isAllowedForStart);
        }
    }

    public class SetMutedCommand extends ViewCommand<ContentEditView> {

        /**
         * The mute value from this call, replayed along with every earlier setMuted command.
         */
        public final boolean isMuted;

        SetMutedCommand(boolean isMuted) {
            super("setMuted", AddToEndStrategy.class);
            this.isMuted = isMuted;
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.setMuted(isMuted);
        }
    }

    public class ShowSharedIconCommand extends ViewCommand<ContentEditView> {

        /**
         * The shared flag from this call, kept alongside earlier values in the history.
         */
        public final boolean isShared;

        ShowSharedIconCommand(boolean isShared) {
            super("showSharedIcon", AddToEndStrategy.class);
            this.isShared = isShared;
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.showSharedIcon(isShared);
        }
    }

    /**
     * Carries no arguments; each initLayout call adds one more entry to the history.
     */
    public class InitLayoutCommand extends ViewCommand<ContentEditView> {

        InitLayoutCommand() {
            super("initLayout", AddToEndStrategy.class);
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.initLayout();
        }
    }

    public class HideProcessingCommand extends ViewCommand<ContentEditView> {

        HideProcessingCommand() {
            super("hideProcessing", AddToEndStrategy.class);
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.hideProcessing();
        }
    }

    public class ShowProcessingCommand extends ViewCommand<ContentEditView> {

        ShowProcessingCommand() {
            super("showProcessing", AddToEndStrategy.class);
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.showProcessing();
        }
    }

    public class ShowLikeIconCommand extends ViewCommand<ContentEditView> {

        /**
         * The liked flag from this call, kept alongside earlier values in the history.
         */
        public final boolean isLiked;

        ShowLikeIconCommand(boolean isLiked) {
            super("showLikeIcon", AddToEndStrategy.class);
            this.isLiked = isLiked;
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.showLikeIcon(isLiked);
        }
    }

    public class OnDoneCommand extends ViewCommand<ContentEditView> {

        OnDoneCommand() {
            super("onDone", AddToEndStrategy.class);
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.onDone();
        }
    }

    /**
     * Each preparePlayer call adds an entry, so a late view runs preparePlayer once per recorded
     * call.
     */
    public class PreparePlayerCommand extends ViewCommand<ContentEditView> {

        PreparePlayerCommand() {
            super("preparePlayer", AddToEndStrategy.class);
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.preparePlayer();
        }
    }

    /**
     * Kept in the history even after a later hideTagError, because appending never drops older
     * commands.
     */
    public class ShowEmptyTagErrorCommand extends ViewCommand<ContentEditView> {

        ShowEmptyTagErrorCommand() {
            super("showEmptyTagError", AddToEndStrategy.class);
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.showEmptyTagError();
        }
    }

    public class AddTagCommand extends ViewCommand<ContentEditView> {

        /**
         * The tag text exactly as addTag received it.
         */
        public final String tag;

        AddTagCommand(String tag) {
            super("addTag", AddToEndStrategy.class);
            this.tag = tag;
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.addTag(tag);
        }
    }

    public class HideTagErrorCommand extends ViewCommand<ContentEditView> {

        HideTagErrorCommand() {
            super("hideTagError", AddToEndStrategy.class);
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.hideTagError();
        }
    }

    /**
     * Like every command in this class, it stays in the history for replay to each newly attached
     * view.
     */
    public class ShowTagErrorCommand extends ViewCommand<ContentEditView> {

        ShowTagErrorCommand() {
            super("showTagError", AddToEndStrategy.class);
        }

        @Override
        public void apply(ContentEditView mvpView) {
            mvpView.showTagError();
        }
    }
}
