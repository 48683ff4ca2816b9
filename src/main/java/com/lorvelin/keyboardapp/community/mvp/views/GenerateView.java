/*
 * Declares what a presenter can drive on this screen: the video panel, the keyboard-app view, the
 * reset button, the empty-input error, the video and gif players, download progress and a
 * permission request.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.lorvelin.keyboardapp.keyboard.models.GifData;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;

/**
 * Gives SingleStateStrategy to every method here that names no strategy of its own, matching
 * GenerateView$$State, which keeps only the latest call for replay.
 */
@StateStrategyType(value = SingleStateStrategy.class)
public interface GenerateView extends MvpView {
    // VideoPanel
    void initVideoPanel(VideoDataStore videoDataStore);
    void toggleMoreVideoButtonEnabled(Boolean isEnabled);

    // KeyboardApp
    void toggleKeyboardappControlPanel(Boolean isEnabled);
    void updateKeyboardappView(VideoDataStore videoDataStore, boolean scrollingEnabled);
    void hideKeyboardAppView();
    void showKeyboardAppView();
    void hideSoftKeyboard();
    void reset();

    // Buttons
    void showResetButton();
    void hideResetButton();

    // Input panel error messaging
    void showGenerateEmptyStringError();
    void hideGenerateEmptyStringError();

    // Video player component
    void initVideoPlayer();
    void setupVideo(VideoData video);
    void onSend(String gifUrl);

    // Gif player component
    void toggleGifVideoLayout(Boolean isGifLayout);
    void setupGif(GifData gif);

    // Downloading progress component
    void showDownloadProgress();
    void hideDownloadProgress();

    // Request for permissions
    void requestPermission();
}
