/*
 * Declares the calls a recording presenter makes on its screen: recording and processing state,
 * camera, flash and reverse controls, the record button, the timer, permission requests and
 * library import.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.io.File;

public interface RecordView extends MvpView {

    void setStatePanel();

    void showProcessing();

    void hideProcessing();

    void finishRecording(File recordedFile);

    void changeRecordState(boolean isRecording);

    void cameraSwitched(boolean isBackCamera);

    void flashEnabled(boolean flashEnabled);

    void setRecordButtonEnabled(boolean enable);

    /**
     * Only this method names a strategy; its commands replace earlier timer text in the queue
     * instead of piling up.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateTimerOnUiThread(String timeRecording);

    void setFlashActive(boolean active);

    void setFlashEnabled(boolean active);

    void setReverseEnabled(boolean isEnabled);

    void requestPermission();

    void importFromLibrary();
}
