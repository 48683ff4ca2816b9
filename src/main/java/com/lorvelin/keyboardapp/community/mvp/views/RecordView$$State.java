/*
 * Wraps each recording-screen call in a command object and queues it through that command's
 * strategy. It then forwards the call to every attached RecordView, so a view that attaches later
 * reaches the same state by replaying the queue through each command's apply. Every method keeps
 * the same order: build the command, call beforeApply, return early if no view is attached, call
 * each view, then call afterApply. Each command keeps its arguments in final fields and is tagged
 * with its method's name. All commands use AddToEndStrategy except the timer update, which uses
 * AddToEndSingleStrategy as the interface's annotation asks.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.io.File;

public class RecordView$$State extends MvpViewState<RecordView> implements RecordView {
    @Override
    public void changeRecordState(boolean isRecording) {
        ChangeRecordStateCommand changeRecordStateCommand = new ChangeRecordStateCommand(isRecording);
        // beforeApply runs ahead of the attached-view check, so the command is queued even when no
        // view is present and will reach the next view that attaches.
        mViewCommands.beforeApply(changeRecordStateCommand);

        // With no attached view there is nothing to call now, and afterApply is skipped; under
        // AddToEndStrategy that step only appends, so the queue is unchanged.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.changeRecordState(isRecording);
        }

        mViewCommands.afterApply(changeRecordStateCommand);
    }

    /**
     * Replay form of changeRecordState; because every instance is kept, calls true then false
     * leave both queued and a re-attached view gets true followed by false, ending in the
     * not-recording state.
     */
    public class ChangeRecordStateCommand extends ViewCommand<RecordView> {
        public final boolean recording;

        ChangeRecordStateCommand(boolean recording) {
            super("changeRecordState", AddToEndStrategy.class);
            this.recording = recording;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.changeRecordState(recording);
        }
    }

    @Override
    public void finishRecording(File recordedFile) {
        // Each finishRecording call is kept along with its File reference, and the command stays
        // in the queue for as long as the view state lives.
        FinishRecordingCommand finishRecordingCommand = new FinishRecordingCommand(recordedFile);
        mViewCommands.beforeApply(finishRecordingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.finishRecording(recordedFile);
        }

        mViewCommands.afterApply(finishRecordingCommand);
    }

    /**
     * Replays finishRecording with the stored File; a view attaching after two recordings receives
     * both files in the order they finished.
     */
    public class FinishRecordingCommand extends ViewCommand<RecordView> {
        public final File recordedFile;

        FinishRecordingCommand(File recordedFile) {
            super("finishRecording", AddToEndStrategy.class);
            this.recordedFile = recordedFile;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.finishRecording(recordedFile);
        }
    }

    @Override
    public void setRecordButtonEnabled(boolean isEnabled) {
        // The argument reaches views unchanged; the command stores it as b.
        SetRecordButtonEnabledCommand setRecordButtonEnabledCommand = new SetRecordButtonEnabledCommand(isEnabled);
        mViewCommands.beforeApply(setRecordButtonEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.setRecordButtonEnabled(isEnabled);
        }

        mViewCommands.afterApply(setRecordButtonEnabledCommand);
    }

    public class SetRecordButtonEnabledCommand extends ViewCommand<RecordView> {
        /**
         * Holds the isEnabled argument under the name b, which apply passes back to the view.
         */
        public final boolean b;

        SetRecordButtonEnabledCommand(boolean isEnabled) {
            super("setRecordButtonEnabled", AddToEndStrategy.class);
            this.b = isEnabled;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.setRecordButtonEnabled(b);
        }
    }

    @Override
    public void cameraSwitched(boolean isBackCamera) {
        // Every camera switch is queued, so switching back, front, back leaves three commands, and
        // a re-attached view replays all three, ending on the back camera.
        CameraSwitchedCommand cameraSwitchedCommand = new CameraSwitchedCommand(isBackCamera);
        mViewCommands.beforeApply(cameraSwitchedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.cameraSwitched(isBackCamera);
        }

        mViewCommands.afterApply(cameraSwitchedCommand);
    }

    public class CameraSwitchedCommand extends ViewCommand<RecordView> {
        public final boolean backCamera;

        CameraSwitchedCommand(boolean backCamera) {
            super("cameraSwitched", AddToEndStrategy.class);
            this.backCamera = backCamera;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.cameraSwitched(backCamera);
        }
    }

    /**
     * flashEnabled and setFlashEnabled carry different tags and separate commands, so each keeps
     * its own entries in the queue.
     */
    @Override
    public void flashEnabled(boolean flashEnabled) {
        FlashEnabledCommand flashEnabledCommand = new FlashEnabledCommand(flashEnabled);
        mViewCommands.beforeApply(flashEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.flashEnabled(flashEnabled);
        }

        mViewCommands.afterApply(flashEnabledCommand);
    }

    /**
     * Replays flashEnabled with the stored flag; earlier values stay queued and are replayed
     * first.
     */
    public class FlashEnabledCommand extends ViewCommand<RecordView> {
        public final boolean enabled;

        FlashEnabledCommand(boolean enabled) {
            super("flashEnabled", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.flashEnabled(enabled);
        }
    }

    @Override
    public void setStatePanel() {
        // Takes no arguments, so the command has no fields; each call adds another entry, and a
        // re-attached view runs setStatePanel once per queued entry.
        SetStatePanelCommand setStatePanelCommand = new SetStatePanelCommand();
        mViewCommands.beforeApply(setStatePanelCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.setStatePanel();
        }

        mViewCommands.afterApply(setStatePanelCommand);
    }

    public class SetStatePanelCommand extends ViewCommand<RecordView> {
        SetStatePanelCommand() {
            super("setStatePanel", AddToEndStrategy.class);
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.setStatePanel();
        }
    }

    @Override
    public void showProcessing() {
        // Paired with hideProcessing; since both kinds are kept, showProcessing then
        // hideProcessing replays in that order and a re-attached view ends hidden.
        ShowProcessingCommand showProcessingCommand = new ShowProcessingCommand();
        mViewCommands.beforeApply(showProcessingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.showProcessing();
        }

        mViewCommands.afterApply(showProcessingCommand);
    }

    public class ShowProcessingCommand extends ViewCommand<RecordView> {
        ShowProcessingCommand() {
            super("showProcessing", AddToEndStrategy.class);
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.showProcessing();
        }
    }

    @Override
    public void hideProcessing() {
        // A hideProcessing issued while no view is attached is still queued, so a later view first
        // replays any earlier showProcessing and then this hide.
        HideProcessingCommand hideProcessingCommand = new HideProcessingCommand();
        mViewCommands.beforeApply(hideProcessingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.hideProcessing();
        }

        mViewCommands.afterApply(hideProcessingCommand);
    }

    public class HideProcessingCommand extends ViewCommand<RecordView> {
        HideProcessingCommand() {
            super("hideProcessing", AddToEndStrategy.class);
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.hideProcessing();
        }
    }

    @Override
    public void updateTimerOnUiThread(String timeRecording) {
        // The timer text is queued like the others but replaced rather than accumulated, per the
        // strategy set in its command.
        UpdateTimerOnUiThreadCommand updateTimerOnUiThreadCommand = new UpdateTimerOnUiThreadCommand(timeRecording);
        mViewCommands.beforeApply(updateTimerOnUiThreadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.updateTimerOnUiThread(timeRecording);
        }

        mViewCommands.afterApply(updateTimerOnUiThreadCommand);
    }

    public class UpdateTimerOnUiThreadCommand extends ViewCommand<RecordView> {
        public final String timeRecording;

        UpdateTimerOnUiThreadCommand(String timeRecording) {
            // AddToEndSingleStrategy removes earlier commands with the same tag before appending,
            // so after updates "00:01", "00:02", "00:03" only "00:03" stays queued and a
            // re-attached view gets just that value.
            super("updateTimerOnUiThread", AddToEndSingleStrategy.class);
            this.timeRecording = timeRecording;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.updateTimerOnUiThread(timeRecording);
        }
    }

    @Override
    public void setFlashActive(boolean active) {
        // Queues a setFlashActive command, tagged separately from the two flash-enabled calls;
        // each call is kept and replayed in order.
        SetFlashActiveCommand setFlashActiveCommand = new SetFlashActiveCommand(active);
        mViewCommands.beforeApply(setFlashActiveCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.setFlashActive(active);
        }

        mViewCommands.afterApply(setFlashActiveCommand);
    }

    public class SetFlashActiveCommand extends ViewCommand<RecordView> {
        public final boolean flashActive;

        SetFlashActiveCommand(boolean flashActive) {
            super("setFlashActive", AddToEndStrategy.class);
            this.flashActive = flashActive;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.setFlashActive(flashActive);
        }
    }

    @Override
    public void setFlashEnabled(boolean active) {
        // The argument is named active but is stored as the command's enabled field and passed
        // back unchanged by apply.
        SetFlashEnabledCommand setFlashEnabledCommand = new SetFlashEnabledCommand(active);
        mViewCommands.beforeApply(setFlashEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.setFlashEnabled(active);
        }

        mViewCommands.afterApply(setFlashEnabledCommand);
    }

    public class SetFlashEnabledCommand extends ViewCommand<RecordView> {
        public final boolean enabled;

        SetFlashEnabledCommand(boolean enabled) {
            super("setFlashEnabled", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.setFlashEnabled(enabled);
        }
    }

    @Override
    public void setReverseEnabled(boolean isEnabled) {
        // Every change to the reverse control is queued, so true then false replays both and
        // leaves a re-attached view with it disabled.
        SetReverseEnabledCommand setReverseEnabledCommand = new SetReverseEnabledCommand(isEnabled);
        mViewCommands.beforeApply(setReverseEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.setReverseEnabled(isEnabled);
        }

        mViewCommands.afterApply(setReverseEnabledCommand);
    }

    public class SetReverseEnabledCommand extends ViewCommand<RecordView> {
        public final boolean enabled;

        SetReverseEnabledCommand(boolean enabled) {
            super("setReverseEnabled", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.setReverseEnabled(enabled);
        }
    }

    @Override
    public void requestPermission() {
        // Kept with AddToEndStrategy, so each requestPermission call stays queued and is issued
        // again to every view that attaches later.
        RequestPermissionCommand requestPermissionCommand = new RequestPermissionCommand();
        mViewCommands.beforeApply(requestPermissionCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.requestPermission();
        }

        mViewCommands.afterApply(requestPermissionCommand);
    }

    public class RequestPermissionCommand extends ViewCommand<RecordView> {
        RequestPermissionCommand() {
            super("requestPermission", AddToEndStrategy.class);
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.requestPermission();
        }
    }

    @Override
    public void importFromLibrary() {
        // Like requestPermission, each importFromLibrary call stays queued, so a view that
        // attaches later runs it once per call made.
        ImportFromLibraryCommand importFromLibraryCommand = new ImportFromLibraryCommand();
        mViewCommands.beforeApply(importFromLibraryCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RecordView view : mViews) {
            view.importFromLibrary();
        }

        mViewCommands.afterApply(importFromLibraryCommand);
    }

    public class ImportFromLibraryCommand extends ViewCommand<RecordView> {
        ImportFromLibraryCommand() {
            super("importFromLibrary", AddToEndStrategy.class);
        }

        @Override
        public void apply(RecordView mvpView) {
            mvpView.importFromLibrary();
        }
    }
}
