/*
 * Declares the crop screen operations: player setup and layout, playback start, stop and seek,
 * time display, slider observer, processing indicator, and handing on a result file.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.lorvelin.keyboardapp.community.ui.utils.SeekBar;

import java.io.File;

public interface CropView extends MvpView {
    void preparePlayer();
    void initLayout();

    void updateCurrentTime();
    void stopPlayback();
    void setSliderObserver(SeekBar.SeekBarObserver seekBarObserver);
    void seekPlayback(long progress);
    void startPlayback();

    void showProcessing();
    void hideProcessing();

    void onNext(File file);
}
