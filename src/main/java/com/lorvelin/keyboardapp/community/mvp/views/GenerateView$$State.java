/*
 * Records every GenerateView call a presenter makes, so that views which attach later can be
 * brought up to date. Each interface method builds a command object holding its arguments and
 * hands it to mViewCommands.beforeApply. If any views are attached in mViews, it then calls the
 * same method on each one and finishes with afterApply. Every command carries SingleStateStrategy,
 * so each new command empties the shared queue and leaves only itself there; a view that attaches
 * later is replayed just the most recent call, through that command's apply method.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.lorvelin.keyboardapp.keyboard.models.GifData;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;

/**
 * Implements GenerateView itself, so a presenter calls this object in place of a concrete view;
 * mViews and mViewCommands come from MvpViewState and are shared by every method below.
 */
public class GenerateView$$State extends MvpViewState<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> implements com.lorvelin.keyboardapp.community.mvp.views.GenerateView {

    @Override
    public void showGenerateEmptyStringError() {
        // The command captures the call now so it can be replayed later; with no arguments it only
        // records which method was called last.
        GenerateView$$State.ShowGenerateEmptyStringErrorCommand showGenerateEmptyStringErrorCommand
                = new GenerateView$$State.ShowGenerateEmptyStringErrorCommand();
        // Runs before the attached-view check so the queue changes even while no view is attached;
        // under SingleStateStrategy this clears every earlier command, for example a queued
        // setupGif, and keeps only this one.
        mViewCommands.beforeApply(showGenerateEmptyStringErrorCommand);

        // With no attached views the call is only queued, and the early return also skips
        // afterApply, which is why afterApply sits after the loop rather than before it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Delivers the call to each attached view in the set's iteration order; a view attached
        // afterwards gets it instead through replay of the stored command.
        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.showGenerateEmptyStringError();
        }

        // Lets the strategy adjust the queue once delivery is done; SingleStateStrategy leaves the
        // queue as beforeApply set it, so this command stays the replay target.
        mViewCommands.afterApply(showGenerateEmptyStringErrorCommand);
    }

    /**
     * Pairs with showGenerateEmptyStringError: calling show and then hide while detached leaves
     * only the hide command, so a view that reattaches never receives the show.
     */
    @Override
    public void hideGenerateEmptyStringError() {
        GenerateView$$State.HideGenerateEmptyStringErrorCommand hideGenerateEmptyStringErrorCommand
                = new GenerateView$$State.HideGenerateEmptyStringErrorCommand();
        mViewCommands.beforeApply(hideGenerateEmptyStringErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.hideGenerateEmptyStringError();
        }

        mViewCommands.afterApply(hideGenerateEmptyStringErrorCommand);
    }

    /**
     * A later hideResetButton replaces this command in the queue, and the reverse also holds, so
     * only the last of the pair is ever replayed.
     */
    @Override
    public void showResetButton() {
        GenerateView$$State.ShowResetButtonCommand showResetButtonCommand
                = new GenerateView$$State.ShowResetButtonCommand();
        mViewCommands.beforeApply(showResetButtonCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.showResetButton();
        }

        mViewCommands.afterApply(showResetButtonCommand);
    }

    @Override
    public void hideResetButton() {
        GenerateView$$State.HideResetButtonCommand hideResetButtonCommand
                = new GenerateView$$State.HideResetButtonCommand();
        mViewCommands.beforeApply(hideResetButtonCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.hideResetButton();
        }

        mViewCommands.afterApply(hideResetButtonCommand);
    }

    /**
     * Showing and hiding the keyboard-app view replace one another; the queue never holds both at
     * once.
     */
    @Override
    public void showKeyboardAppView() {
        GenerateView$$State.ShowKeyboardAppViewCommand showKeyboardAppViewCommand
                = new GenerateView$$State.ShowKeyboardAppViewCommand();
        mViewCommands.beforeApply(showKeyboardAppViewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.showKeyboardAppView();
        }

        mViewCommands.afterApply(showKeyboardAppViewCommand);
    }

    @Override
    public void hideKeyboardAppView() {
        GenerateView$$State.HideKeyboardAppViewCommand hideKeyboardAppViewCommand
                = new GenerateView$$State.HideKeyboardAppViewCommand();
        mViewCommands.beforeApply(hideKeyboardAppViewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.hideKeyboardAppView();
        }

        mViewCommands.afterApply(hideKeyboardAppViewCommand);
    }

    /**
     * Queuing reset discards any earlier command, so after setupVideo followed by reset, a view
     * that attaches later receives reset alone.
     */
    @Override
    public void reset() {
        GenerateView$$State.ResetCommand resetCommand
                = new GenerateView$$State.ResetCommand();
        mViewCommands.beforeApply(resetCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.reset();
        }

        mViewCommands.afterApply(resetCommand);
    }

    /**
     * Like the other no-argument methods, this replays identically each time because the command
     * stores nothing but its tag.
     */
    @Override
    public void hideSoftKeyboard() {
        GenerateView$$State.HideSoftKeyboardCommand hideSoftKeyboardCommand
                = new GenerateView$$State.HideSoftKeyboardCommand();
        mViewCommands.beforeApply(hideSoftKeyboardCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.hideSoftKeyboard();
        }

        mViewCommands.afterApply(hideSoftKeyboardCommand);
    }

    @Override
    public void updateKeyboardappView(VideoDataStore videoDataStore, boolean scrollingEnabled) {
        GenerateView$$State.UpdateKeyboardappViewCommand updateKeyboardappViewCommand
                = new GenerateView$$State.UpdateKeyboardappViewCommand(videoDataStore, scrollingEnabled);
        mViewCommands.beforeApply(updateKeyboardappViewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.updateKeyboardappView(videoDataStore, scrollingEnabled);
        }

        mViewCommands.afterApply(updateKeyboardappViewCommand);
    }

    /**
     * The boxed Boolean, null included, is passed through and stored unchanged; nothing here
     * checks it.
     */
    @Override
    public void toggleMoreVideoButtonEnabled(Boolean isEnabled) {
        GenerateView$$State.ToggleMoreVideoButtonEnabledCommand toggleMoreVideoButtonEnabledCommand
                = new GenerateView$$State.ToggleMoreVideoButtonEnabledCommand(isEnabled);
        mViewCommands.beforeApply(toggleMoreVideoButtonEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.toggleMoreVideoButtonEnabled(isEnabled);
        }

        mViewCommands.afterApply(toggleMoreVideoButtonEnabledCommand);
    }

    /**
     * This call and toggleMoreVideoButtonEnabled share one queue, so toggling one drops a queued
     * toggle of the other; a reattaching view gets only whichever came later.
     */
    @Override
    public void toggleKeyboardappControlPanel(Boolean isEnabled) {
        GenerateView$$State.ToggleKeyboardappControlPanelCommand toggleKeyboardappControlPanelCommand
                = new GenerateView$$State.ToggleKeyboardappControlPanelCommand(isEnabled);
        mViewCommands.beforeApply(toggleKeyboardappControlPanelCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.toggleKeyboardappControlPanel(isEnabled);
        }

        mViewCommands.afterApply(toggleKeyboardappControlPanelCommand);
    }

    /**
     * If the presenter calls initVideoPlayer and then setupVideo while detached, a view that
     * attaches later sees setupVideo alone, without the initVideoPlayer call that preceded it.
     */
    @Override
    public void initVideoPlayer() {
        GenerateView$$State.InitVideoPlayerCommand initVideoPlayerCommand
                = new GenerateView$$State.InitVideoPlayerCommand();
        mViewCommands.beforeApply(initVideoPlayerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.initVideoPlayer();
        }

        mViewCommands.afterApply(initVideoPlayerCommand);
    }

    @Override
    public void setupVideo(VideoData video) {
        // The command keeps the same VideoData reference it was given, so replay passes that
        // object as it stands at replay time.
        GenerateView$$State.SetupVideoCommand setupVideoCommand = new GenerateView$$State.SetupVideoCommand(video);
        mViewCommands.beforeApply(setupVideoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.setupVideo(video);
        }

        mViewCommands.afterApply(setupVideoCommand);
    }

    /**
     * A send made while no view is attached waits in the queue and reaches the next view to
     * attach, unless a later call replaces it first; after onSend followed by
     * hideDownloadProgress, the send is never delivered.
     */
    @Override
    public void onSend(String gifUrl) {
        GenerateView$$State.OnSendCommand onSendCommand
                = new GenerateView$$State.OnSendCommand(gifUrl);
        mViewCommands.beforeApply(onSendCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.onSend(gifUrl);
        }

        mViewCommands.afterApply(onSendCommand);
    }

    @Override
    public void toggleGifVideoLayout(Boolean isGifLayout) {
        // Stores the boxed flag for replay; a following setupGif or setupVideo call replaces this
        // command, so the layout toggle is not replayed on its own after those.
        GenerateView$$State.ToggleGifVideoLayoutCommand toggleGifVideoLayoutCommand
                = new GenerateView$$State.ToggleGifVideoLayoutCommand(isGifLayout);
        mViewCommands.beforeApply(toggleGifVideoLayoutCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.toggleGifVideoLayout(isGifLayout);
        }

        mViewCommands.afterApply(toggleGifVideoLayoutCommand);
    }

    @Override
    public void setupGif(GifData gif) {
        // Holds the GifData reference for replay; a reset or any other call afterwards drops it
        // from the queue.
        GenerateView$$State.SetupGifCommand setupGifCommand
                = new GenerateView$$State.SetupGifCommand(gif);
        mViewCommands.beforeApply(setupGifCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.setupGif(gif);
        }

        mViewCommands.afterApply(setupGifCommand);
    }

    /**
     * Progress shown while detached is replayed on attach; a hideDownloadProgress after it
     * replaces it, so the view then starts with only the hide call.
     */
    @Override
    public void showDownloadProgress() {
        GenerateView$$State.ShowDownloadProgressCommand showDownloadProgressCommand
                = new GenerateView$$State.ShowDownloadProgressCommand();
        mViewCommands.beforeApply(showDownloadProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.showDownloadProgress();
        }

        mViewCommands.afterApply(showDownloadProgressCommand);
    }

    @Override
    public void hideDownloadProgress() {
        GenerateView$$State.HideDownloadProgressCommand hideDownloadProgressCommand
                = new GenerateView$$State.HideDownloadProgressCommand();
        mViewCommands.beforeApply(hideDownloadProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.hideDownloadProgress();
        }

        mViewCommands.afterApply(hideDownloadProgressCommand);
    }

    /**
     * The request stays queued after delivery, so each view that attaches later is asked again
     * until another call replaces it.
     */
    @Override
    public void requestPermission() {
        GenerateView$$State.RequestPermissionCommand requestPermissionCommand
                = new GenerateView$$State.RequestPermissionCommand();
        mViewCommands.beforeApply(requestPermissionCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.requestPermission();
        }

        mViewCommands.afterApply(requestPermissionCommand);
    }

    @Override
    public void initVideoPanel(VideoDataStore videoDataStore) {
        // Stores the VideoDataStore for replay; as with updateKeyboardappView, a later call of any
        // other method drops it from the queue.
        GenerateView$$State.InitVideoPanelCommand initVideoPanelCommand
                = new GenerateView$$State.InitVideoPanelCommand(videoDataStore);
        mViewCommands.beforeApply(initVideoPanelCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.lorvelin.keyboardapp.community.mvp.views.GenerateView view : mViews) {
            view.initVideoPanel(videoDataStore);
        }

        mViewCommands.afterApply(initVideoPanelCommand);
    }

    /**
     * Command for initVideoPanel; it is a non-static inner class, so each instance belongs to this
     * state object, and the classes below follow the same shape with their own arguments.
     */
    public class InitVideoPanelCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        /**
         * Final, so the argument that is replayed is exactly the one given when the call was
         * queued.
         */
        public final VideoDataStore videoDataStore;

        InitVideoPanelCommand(VideoDataStore videoDataStore) {
            // The tag string matches the interface method name, and the strategy class decides how
            // this command changes the queue in beforeApply and afterApply.
            super("initVideoPanel", SingleStateStrategy.class);
            this.videoDataStore = videoDataStore;
        }

        /**
         * Runs when the queue is replayed to a view that attaches, repeating the original call
         * with the stored argument.
         */
        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.initVideoPanel(videoDataStore);
        }
    }

    /**
     * Carries no fields, so replaying it repeats requestPermission exactly as first made.
     */
    public class RequestPermissionCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        RequestPermissionCommand() {
            super("requestPermission", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.requestPermission();
        }
    }

    public class HideDownloadProgressCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        HideDownloadProgressCommand() {
            super("hideDownloadProgress", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.hideDownloadProgress();
        }
    }

    /**
     * Shares the queue with HideDownloadProgressCommand; whichever was built last is the one a new
     * view receives.
     */
    public class ShowDownloadProgressCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        ShowDownloadProgressCommand() {
            super("showDownloadProgress", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.showDownloadProgress();
        }
    }

    public class SetupGifCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        /**
         * The stored GifData is the reference setupGif received.
         */
        public final GifData gif;

        SetupGifCommand(GifData gif) {
            super("setupGif", SingleStateStrategy.class);
            this.gif = gif;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.setupGif(gif);
        }
    }

    public class ToggleGifVideoLayoutCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        /**
         * May hold null, because the Boolean is passed on from toggleGifVideoLayout without
         * checks.
         */
        public final Boolean isGifLayout;

        ToggleGifVideoLayoutCommand(Boolean isGifLayout) {
            super("toggleGifVideoLayout", SingleStateStrategy.class);
            this.isGifLayout = isGifLayout;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.toggleGifVideoLayout(isGifLayout);
        }
    }

    public class OnSendCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        /**
         * Kept as given, including an empty or null string, and replayed the same way.
         */
        public final String gifUrl;

        OnSendCommand(String gifUrl) {
            super("onSend", SingleStateStrategy.class);
            this.gifUrl = gifUrl;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.onSend(gifUrl);
        }
    }

    public class SetupVideoCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        public final VideoData video;

        SetupVideoCommand(VideoData video) {
            super("setupVideo", SingleStateStrategy.class);
            this.video = video;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.setupVideo(video);
        }
    }

    /**
     * Built by initVideoPlayer with no arguments; its apply repeats that call on the replayed
     * view.
     */
    public class InitVideoPlayerCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        InitVideoPlayerCommand() {
            super("initVideoPlayer", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.initVideoPlayer();
        }
    }

    public class ToggleKeyboardappControlPanelCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        public final Boolean isEnabled;

        ToggleKeyboardappControlPanelCommand(Boolean isEnabled) {
            super("toggleKeyboardappControlPanel", SingleStateStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.toggleKeyboardappControlPanel(isEnabled);
        }
    }

    public class ToggleMoreVideoButtonEnabledCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        /**
         * Held separately from ToggleKeyboardappControlPanelCommand's flag, even though both queue
         * under the same single-state rule.
         */
        public final Boolean isEnabled;

        ToggleMoreVideoButtonEnabledCommand(Boolean isEnabled) {
            super("toggleMoreVideoButtonEnabled", SingleStateStrategy.class);
            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.toggleMoreVideoButtonEnabled(isEnabled);
        }
    }

    /**
     * The only command with two fields; apply passes them in the same order as the interface
     * method.
     */
    public class UpdateKeyboardappViewCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        public final VideoDataStore videoDataStore;
        public final boolean scrollingEnabled;

        UpdateKeyboardappViewCommand(VideoDataStore videoDataStore, boolean scrollingEnabled) {
            super("updateKeyboardappView", SingleStateStrategy.class);
            this.videoDataStore = videoDataStore;
            this.scrollingEnabled = scrollingEnabled;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.updateKeyboardappView(videoDataStore, scrollingEnabled);
        }
    }

    public class HideSoftKeyboardCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        HideSoftKeyboardCommand() {
            super("hideSoftKeyboard", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.hideSoftKeyboard();
        }
    }

    /**
     * Once queued, this is the only command replayed, whatever came before it.
     */
    public class ResetCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        ResetCommand() {
            super("reset", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.reset();
        }
    }

    public class HideKeyboardAppViewCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        HideKeyboardAppViewCommand() {
            super("hideKeyboardAppView", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.hideKeyboardAppView();
        }
    }

    public class ShowKeyboardAppViewCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        ShowKeyboardAppViewCommand() {
            super("showKeyboardAppView", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.showKeyboardAppView();
        }
    }

    public class HideResetButtonCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        HideResetButtonCommand() {
            super("hideResetButton", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.hideResetButton();
        }
    }

    public class ShowResetButtonCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        ShowResetButtonCommand() {
            super("showResetButton", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.showResetButton();
        }
    }

    public class HideGenerateEmptyStringErrorCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        HideGenerateEmptyStringErrorCommand() {
            super("hideGenerateEmptyStringError", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.hideGenerateEmptyStringError();
        }
    }

    /**
     * Last of the nested commands; like the others its constructor has no access modifier, so only
     * code in this package can build one.
     */
    public class ShowGenerateEmptyStringErrorCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.GenerateView> {
        ShowGenerateEmptyStringErrorCommand() {
            super("showGenerateEmptyStringError", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.GenerateView mvpView) {
            mvpView.showGenerateEmptyStringError();
        }
    }
}
