// Stand-in for the AOSP keyboard's KeyboardSwitcher (com.android.inputmethod.keyboard), with the
// keyboard-app members this project adds to it: holds the keyboard-app views of the input method
// service and whether the keyboard app is started, and gives out the editor's input connection.
package com.android.inputmethod.keyboard;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.RichInputConnection;
import com.lorvelin.keyboardapp.keyboard.ui.views.MainKeyboardappView;
import com.lorvelin.keyboardapp.keyboard.ui.views.VideoPlayerView;

public final class KeyboardSwitcher {

    private static KeyboardSwitcher sInstance;

    private final LatinIME mLatinIME;
    private MainKeyboardappView mMainKeyboardappView;
    private VideoPlayerView mVideoPlayerView;
    private boolean mIsKeyboardAppStarted;

    private KeyboardSwitcher(LatinIME latinIME) {
        mLatinIME = latinIME;
    }

    /** Null while no keyboard service is running. */
    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    public static void init(LatinIME latinIME) {
        // getInstance gives null before a LatinIME is created and after it is destroyed, unlike
        // AOSP, whose single instance always exists.
        sInstance = latinIME == null ? null : new KeyboardSwitcher(latinIME);
    }

    public void setKeyboardappViews(MainKeyboardappView mainView, VideoPlayerView playerView) {
        mMainKeyboardappView = mainView;
        mVideoPlayerView = playerView;
    }

    public boolean isKeyboardAppStarted() {
        return mIsKeyboardAppStarted;
    }

    /**
     * The keyboard-app key: starts the keyboard app when stopped, stops it when started. The flag
     * flips first, so a start that fails can reset it from inside performAction.
     */
    public void sendKeyboardAppAction() {
        mIsKeyboardAppStarted = !mIsKeyboardAppStarted;
        if (mMainKeyboardappView != null) {
            mMainKeyboardappView.performAction();
        }
    }

    /** Marks the keyboard app as stopped without touching its views. */
    public void sendKeyboardAppResetAction() {
        mIsKeyboardAppStarted = false;
    }

    public VideoPlayerView getVideoPlayerView() {
        return mVideoPlayerView;
    }

    public RichInputConnection getInputConnection() {
        return new RichInputConnection(mLatinIME.getCurrentInputConnection());
    }
}
