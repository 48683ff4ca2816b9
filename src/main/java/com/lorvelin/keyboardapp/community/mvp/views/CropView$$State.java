/*
 * Queues and forwards crop-screen calls to every attached CropView. Each call becomes a command
 * that is first recorded in mViewCommands and then applied to the views in mViews. When no view is
 * attached, the call is only recorded, and MvpViewState replays the queue when a view attaches.
 * All ten commands use AddToEndStrategy, so playback, seek and processing calls accumulate in call
 * order and a late view receives the whole sequence.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * Implements CropView so a presenter can hold this object in place of a real view; mViews and
 * mViewCommands are inherited from MvpViewState.
 */
public class CropView$$State extends MvpViewState<com.lorvelin.keyboardapp.community.mvp.views.CropView> implements com.lorvelin.keyboardapp.community.mvp.views.CropView
{
    @Override
    public void preparePlayer()
    {
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.PreparePlayerCommand preparePlayerCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.PreparePlayerCommand();
        // Recorded before the attached-views check so the call survives a period with no view
        // attached.
        mViewCommands.beforeApply(preparePlayerCommand);

        // Returning here leaves the command queued for replay but skips afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Forwards the call to each attached view in the iteration order of mViews.
        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.preparePlayer();
        }

        // AddToEndStrategy leaves the queue unchanged after the views have run the command.
        mViewCommands.afterApply(preparePlayerCommand);
    }

    @Override
    public void initLayout()
    {
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.InitLayoutCommand initLayoutCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.InitLayoutCommand();
        // initLayout is queued in call order, so on replay it runs after any earlier queued calls,
        // not first.
        mViewCommands.beforeApply(initLayoutCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.initLayout();
        }

        mViewCommands.afterApply(initLayoutCommand);
    }

    @Override
    public void updateCurrentTime()
    {
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.UpdateCurrentTimeCommand updateCurrentTimeCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.UpdateCurrentTimeCommand();
        // Each time update is queued separately, so repeated calls made while no view is attached
        // are all replayed, one after another.
        mViewCommands.beforeApply(updateCurrentTimeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.updateCurrentTime();
        }

        mViewCommands.afterApply(updateCurrentTimeCommand);
    }

    @Override
    public void stopPlayback()
    {
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.StopPlaybackCommand stopPlaybackCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.StopPlaybackCommand();
        // stopPlayback and startPlayback are separate entries. After start and then stop, a late
        // view receives startPlayback and then stopPlayback.
        mViewCommands.beforeApply(stopPlaybackCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.stopPlayback();
        }

        mViewCommands.afterApply(stopPlaybackCommand);
    }

    @Override
    public void setSliderObserver(com.lorvelin.keyboardapp.community.ui.utils.SeekBar.SeekBarObserver seekBarObserver)
    {
        // The observer object is stored in the command, and the same reference is passed to every
        // view that attaches later.
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.SetSliderObserverCommand setSliderObserverCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.SetSliderObserverCommand(seekBarObserver);
        mViewCommands.beforeApply(setSliderObserverCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.setSliderObserver(seekBarObserver);
        }

        mViewCommands.afterApply(setSliderObserverCommand);
    }

    @Override
    public void seekPlayback(long progress)
    {
        // The progress value is stored as the command's position.
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.SeekPlaybackCommand seekPlaybackCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.SeekPlaybackCommand(progress);
        // seekPlayback(1500) then seekPlayback(3000) queues two entries; replay seeks to 1500 and
        // then to 3000.
        mViewCommands.beforeApply(seekPlaybackCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.seekPlayback(progress);
        }

        mViewCommands.afterApply(seekPlaybackCommand);
    }

    @Override
    public void startPlayback()
    {
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.StartPlaybackCommand startPlaybackCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.StartPlaybackCommand();
        // Replay reissues startPlayback to a newly attached view, after every command queued
        // before it.
        mViewCommands.beforeApply(startPlaybackCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.startPlayback();
        }

        mViewCommands.afterApply(startPlaybackCommand);
    }

    @Override
    public void showProcessing()
    {
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.ShowProcessingCommand showProcessingCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.ShowProcessingCommand();
        // showProcessing and hideProcessing are queued separately; replay ends with whichever was
        // called last.
        mViewCommands.beforeApply(showProcessingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.showProcessing();
        }

        mViewCommands.afterApply(showProcessingCommand);
    }

    @Override
    public void hideProcessing()
    {
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.HideProcessingCommand hideProcessingCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.HideProcessingCommand();
        mViewCommands.beforeApply(hideProcessingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.hideProcessing();
        }

        mViewCommands.afterApply(hideProcessingCommand);
    }

    @Override
    public void onNext(java.io.File file)
    {
        // The File is captured in the command so a view attaching after this call still receives
        // it through replay.
        com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.OnNextCommand onNextCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.CropView$$State.OnNextCommand(file);
        mViewCommands.beforeApply(onNextCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.CropView view : mViews)
        {
            view.onNext(file);
        }

        mViewCommands.afterApply(onNextCommand);
    }

    /**
     * Records one onNext call with its file.
     */
    public class OnNextCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        /**
         * The file passed to onNext, stored by reference.
         */
        public final java.io.File resultFile;

        OnNextCommand(java.io.File resultFile1)
        {
            // With AddToEndStrategy, each onNext call adds another entry instead of replacing an
            // earlier one.
            super("onNext", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            resultFile = resultFile1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.onNext(resultFile);
        }
    }


    /**
     * Records one hideProcessing call for replay.
     */
    public class HideProcessingCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        HideProcessingCommand()
        {
            super("hideProcessing", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.hideProcessing();
        }
    }


    /**
     * Records one showProcessing call for replay.
     */
    public class ShowProcessingCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        ShowProcessingCommand()
        {
            super("showProcessing", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.showProcessing();
        }
    }


    /**
     * Records one startPlayback call for replay.
     */
    public class StartPlaybackCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        StartPlaybackCommand()
        {
            super("startPlayback", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.startPlayback();
        }
    }


    /**
     * Records one seekPlayback call with its position.
     */
    public class SeekPlaybackCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        /**
         * Holds the progress argument of seekPlayback as a long.
         */
        public final long position;

        SeekPlaybackCommand(long position1)
        {
            super("seekPlayback", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            position = position1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            // Replay passes the stored position unchanged to the view's seekPlayback.
            mvpView.seekPlayback(position);
        }
    }


    /**
     * Records one setSliderObserver call with its observer.
     */
    public class SetSliderObserverCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        /**
         * Observer reference given to setSliderObserver, passed back as-is on replay.
         */
        public final com.lorvelin.keyboardapp.community.ui.utils.SeekBar.SeekBarObserver observer;

        SetSliderObserverCommand(com.lorvelin.keyboardapp.community.ui.utils.SeekBar.SeekBarObserver observer1)
        {
            super("setSliderObserver", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            observer = observer1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.setSliderObserver(observer);
        }
    }


    /**
     * Records one stopPlayback call for replay.
     */
    public class StopPlaybackCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        StopPlaybackCommand()
        {
            super("stopPlayback", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.stopPlayback();
        }
    }


    /**
     * Records one updateCurrentTime call for replay.
     */
    public class UpdateCurrentTimeCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        UpdateCurrentTimeCommand()
        {
            super("updateCurrentTime", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.updateCurrentTime();
        }
    }


    /**
     * Records one initLayout call for replay.
     */
    public class InitLayoutCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        InitLayoutCommand()
        {
            super("initLayout", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.initLayout();
        }
    }


    /**
     * Records one preparePlayer call for replay.
     */
    public class PreparePlayerCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.CropView>
    {
        PreparePlayerCommand()
        {
            super("preparePlayer", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.CropView mvpView)
        {
            mvpView.preparePlayer();
        }
    }
}
