/*
 * Acts as a single proxy in front of every attached ContentInfoView. Each interface call is
 * wrapped in a command object, recorded in mViewCommands, and then forwarded to each view
 * currently in mViews. Recording happens before the attached-views check, so calls made while no
 * view is attached are kept. The Moxy MvpViewState base class later replays them through each
 * command's apply method when a view attaches. All fifteen commands use AddToEndStrategy, so every
 * call is appended in call order instead of replacing an earlier call of the same kind.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * mViews and mViewCommands come from MvpViewState. Because the class implements ContentInfoView
 * itself, a presenter calls it exactly as it would call a real view and never touches the views
 * directly.
 */
public class ContentInfoView$$State extends MvpViewState<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView> implements com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView
{
    @Override
    public void showTagError()
    {
        // A fresh command object is built on every call, even one with no argument, so each call
        // becomes its own queue entry.
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowTagErrorCommand showTagErrorCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowTagErrorCommand();
        // Recording must come before the early return below; otherwise a call made with no view
        // attached would be lost. AddToEndStrategy appends the command to the end of the queue
        // here.
        mViewCommands.beforeApply(showTagErrorCommand);

        // With no attached view this returns after recording, which defers the call rather than
        // dropping it. The queued command is applied when a view attaches. afterApply is skipped
        // on this path.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view receives the same call, in the iteration order of mViews.
        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.showTagError();
        }

        // afterApply lets the strategy act once the views have run the command. AddToEndStrategy
        // leaves the queue unchanged, so the entry stays there for later replay.
        mViewCommands.afterApply(showTagErrorCommand);
    }

    @Override
    public void hideTagError()
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.HideTagErrorCommand hideTagErrorCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.HideTagErrorCommand();
        // showTagError and hideTagError each stay in the queue. If showTagError and then
        // hideTagError are called before a view attaches, replay runs show and then hide, so
        // hideTagError is the last call the view receives.
        mViewCommands.beforeApply(hideTagErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.hideTagError();
        }

        mViewCommands.afterApply(hideTagErrorCommand);
    }

    @Override
    public void addTag(String tag)
    {
        // The tag string is captured in the command so replay passes the same value back to the
        // view.
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.AddTagCommand addTagCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.AddTagCommand(tag);
        // Calls are not merged. addTag("a") then addTag("b") queues two entries, and a view
        // attaching afterwards gets both, in that order. The same tag passed twice also yields two
        // entries.
        mViewCommands.beforeApply(addTagCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.addTag(tag);
        }

        mViewCommands.afterApply(addTagCommand);
    }

    @Override
    public void showEmptyTagError()
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowEmptyTagErrorCommand showEmptyTagErrorCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowEmptyTagErrorCommand();
        // Recorded in the queue alongside the tag commands, so replay interleaves the error
        // display with addTag calls in their original order.
        mViewCommands.beforeApply(showEmptyTagErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.showEmptyTagError();
        }

        mViewCommands.afterApply(showEmptyTagErrorCommand);
    }

    @Override
    public void preparePlayer()
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.PreparePlayerCommand preparePlayerCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.PreparePlayerCommand();
        // A view that attaches after this call still receives preparePlayer, because replay
        // reapplies the queued command.
        mViewCommands.beforeApply(preparePlayerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.preparePlayer();
        }

        mViewCommands.afterApply(preparePlayerCommand);
    }

    @Override
    public void onDone()
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.OnDoneCommand onDoneCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.OnDoneCommand();
        // onDone is recorded like any other command, so a view attaching after onDone was called
        // also receives it during replay.
        mViewCommands.beforeApply(onDoneCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.onDone();
        }

        mViewCommands.afterApply(onDoneCommand);
    }

    @Override
    public void showLikeIcon(boolean isLiked)
    {
        // The boolean is stored in the command rather than read again at replay time.
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowLikeIconCommand showLikeIconCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowLikeIconCommand(isLiked);
        // Every call is a separate queue entry. showLikeIcon(true) then showLikeIcon(false)
        // replays both, and false is the value the view sees last.
        mViewCommands.beforeApply(showLikeIconCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.showLikeIcon(isLiked);
        }

        mViewCommands.afterApply(showLikeIconCommand);
    }

    @Override
    public void showProcessing()
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowProcessingCommand showProcessingCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowProcessingCommand();
        // showProcessing and hideProcessing are queued separately. A view attaching after show,
        // then hide, receives both, in that order.
        mViewCommands.beforeApply(showProcessingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.showProcessing();
        }

        mViewCommands.afterApply(showProcessingCommand);
    }

    @Override
    public void hideProcessing()
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.HideProcessingCommand hideProcessingCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.HideProcessingCommand();
        // Pairs with showProcessing above; the one called later is the one a replayed view
        // receives last.
        mViewCommands.beforeApply(hideProcessingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.hideProcessing();
        }

        mViewCommands.afterApply(hideProcessingCommand);
    }

    @Override
    public void initLayout()
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.InitLayoutCommand initLayoutCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.InitLayoutCommand();
        // initLayout is queued like the rest, so after any calls made before it, replay runs it in
        // its original position, not first.
        mViewCommands.beforeApply(initLayoutCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.initLayout();
        }

        mViewCommands.afterApply(initLayoutCommand);
    }

    @Override
    public void showSharedIcon(boolean isShared)
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowSharedIconCommand showSharedIconCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowSharedIconCommand(isShared);
        // The flag is copied into the command so replay gives each newly attached view the value
        // from this call.
        mViewCommands.beforeApply(showSharedIconCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.showSharedIcon(isShared);
        }

        mViewCommands.afterApply(showSharedIconCommand);
    }

    @Override
    public void setMuted(boolean muted)
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.SetMutedCommand setMutedCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.SetMutedCommand(muted);
        // setMuted(true) then setMuted(false) queues two entries; replay ends with the view
        // receiving false.
        mViewCommands.beforeApply(setMutedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.setMuted(muted);
        }

        mViewCommands.afterApply(setMutedCommand);
    }

    @Override
    public void showAllowedForStartIcon(boolean allow)
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowAllowedForStartIconCommand showAllowedForStartIconCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowAllowedForStartIconCommand(allow);
        // The parameter allow is stored in the command field isAllowedForStart and passed back
        // unchanged on replay.
        mViewCommands.beforeApply(showAllowedForStartIconCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.showAllowedForStartIcon(allow);
        }

        mViewCommands.afterApply(showAllowedForStartIconCommand);
    }

    @Override
    public void showTooltip(com.lorvelin.keyboardapp.community.utils.Constants.TooltipType which, android.view.View anchorView)
    {
        // Both the tooltip type and the anchor View reference are captured in the command, and the
        // same pair is handed to the view on replay.
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowTooltipCommand showTooltipCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.ShowTooltipCommand(which, anchorView);
        mViewCommands.beforeApply(showTooltipCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.showTooltip(which, anchorView);
        }

        mViewCommands.afterApply(showTooltipCommand);
    }

    @Override
    public void onAddButtonClick(android.view.View anchorView)
    {
        com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.OnAddButtonClickCommand onAddButtonClickCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView$$State.OnAddButtonClickCommand(anchorView);
        // The anchor View reference is stored in the command and reused on replay, so a
        // later-attached view is given the View object passed here.
        mViewCommands.beforeApply(onAddButtonClickCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView view : mViews)
        {
            view.onAddButtonClick(anchorView);
        }

        mViewCommands.afterApply(onAddButtonClickCommand);
    }

    /**
     * Records one onAddButtonClick call. The name passed to super identifies the command, and the
     * strategy class decides how it sits in the queue.
     */
    public class OnAddButtonClickCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        /**
         * Anchor view from the original call. It is final, so every replay passes the same
         * reference.
         */
        public final android.view.View v;

        OnAddButtonClickCommand(android.view.View v1)
        {
            // AddToEndStrategy appends this command on each call rather than replacing an earlier
            // entry with the same name.
            super("onAddButtonClick", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            v = v1;
        }

        /**
         * apply is the replay path. The base state calls it with an attached view to reissue the
         * recorded call using the stored argument.
         */
        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.onAddButtonClick(v);
        }
    }


    /**
     * Holds both arguments of one showTooltip call so replay can reissue it with the same type and
     * anchor.
     */
    public class ShowTooltipCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        /**
         * Tooltip kind passed to showTooltip, kept as given.
         */
        public final com.lorvelin.keyboardapp.community.utils.Constants.TooltipType tooltipType;

        /**
         * Anchor view for the tooltip, stored by reference.
         */
        public final android.view.View v;

        ShowTooltipCommand(com.lorvelin.keyboardapp.community.utils.Constants.TooltipType tooltipType1, android.view.View v1)
        {
            super("showTooltip", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            tooltipType = tooltipType1;
            v = v1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            // Arguments are passed back in the same order the interface method takes them.
            mvpView.showTooltip(tooltipType, v);
        }
    }


    /**
     * Records one showAllowedForStartIcon call with its flag.
     */
    public class ShowAllowedForStartIconCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        /**
         * Holds the allow argument under the name isAllowedForStart.
         */
        public final boolean isAllowedForStart;

        ShowAllowedForStartIconCommand(boolean isAllowedForStart1)
        {
            super("showAllowedForStartIcon", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            isAllowedForStart = isAllowedForStart1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.showAllowedForStartIcon(isAllowedForStart);
        }
    }


    /**
     * Records one setMuted call, so the mute value can be replayed to views that attach later.
     */
    public class SetMutedCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        /**
         * Holds the muted argument under the name isMuted.
         */
        public final boolean isMuted;

        SetMutedCommand(boolean isMuted1)
        {
            super("setMuted", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            isMuted = isMuted1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.setMuted(isMuted);
        }
    }


    /**
     * Records one showSharedIcon call with its flag.
     */
    public class ShowSharedIconCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        public final boolean isShared;

        ShowSharedIconCommand(boolean isShared1)
        {
            super("showSharedIcon", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            isShared = isShared1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.showSharedIcon(isShared);
        }
    }


    /**
     * No-argument commands such as this one carry only their name and strategy; apply simply calls
     * the method again on the given view.
     */
    public class InitLayoutCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        InitLayoutCommand()
        {
            super("initLayout", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.initLayout();
        }
    }


    /**
     * Records one hideProcessing call for replay.
     */
    public class HideProcessingCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        HideProcessingCommand()
        {
            super("hideProcessing", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.hideProcessing();
        }
    }


    /**
     * Records one showProcessing call for replay.
     */
    public class ShowProcessingCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        ShowProcessingCommand()
        {
            super("showProcessing", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.showProcessing();
        }
    }


    /**
     * Records one showLikeIcon call with its flag.
     */
    public class ShowLikeIconCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        /**
         * Holds the value passed as isLiked at the time of the call.
         */
        public final boolean isLiked;

        ShowLikeIconCommand(boolean isLiked1)
        {
            super("showLikeIcon", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            isLiked = isLiked1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.showLikeIcon(isLiked);
        }
    }


    /**
     * Records one onDone call; apply invokes onDone on whichever view it is given.
     */
    public class OnDoneCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        OnDoneCommand()
        {
            super("onDone", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.onDone();
        }
    }


    /**
     * Records one preparePlayer call for replay.
     */
    public class PreparePlayerCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        PreparePlayerCommand()
        {
            super("preparePlayer", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.preparePlayer();
        }
    }


    /**
     * Records one showEmptyTagError call for replay.
     */
    public class ShowEmptyTagErrorCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        ShowEmptyTagErrorCommand()
        {
            super("showEmptyTagError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.showEmptyTagError();
        }
    }


    /**
     * Records one addTag call; each call gets its own instance.
     */
    public class AddTagCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        /**
         * The tag exactly as passed to addTag, with no check or trimming.
         */
        public final String tag;

        AddTagCommand(String tag1)
        {
            super("addTag", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            tag = tag1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.addTag(tag);
        }
    }


    /**
     * Records one hideTagError call for replay.
     */
    public class HideTagErrorCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        HideTagErrorCommand()
        {
            super("hideTagError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.hideTagError();
        }
    }


    /**
     * Records one showTagError call for replay.
     */
    public class ShowTagErrorCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView>
    {
        ShowTagErrorCommand()
        {
            super("showTagError", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView mvpView)
        {
            mvpView.showTagError();
        }
    }
}
