/*
 * Runs a chain of delayed messages on the main thread. Each message checks whether this input
 * method is enabled and, if not, posts the next check 200 ms later. Checks therefore run about
 * five times a second until the keyboard is enabled, the activity is collected, or polling is
 * cancelled.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.lorvelin.keyboardapp.community.ui.activities.TutorialActivity;

import java.lang.ref.WeakReference;

/**
 * Polls the system settings while the user is in the input method settings screen, and tells the
 * tutorial once this keyboard has been enabled there. The activity is held weakly.
 */
public class SettingsPoolingHandler extends Handler {

    private static final int MSG_POLLING_IME_SETTINGS = 0;
    private static final long IME_SETTINGS_POLLING_INTERVAL = 200;

    private final WeakReference<TutorialActivity> activityRef;

    public SettingsPoolingHandler(TutorialActivity activity) {
        // The main looper makes every check, and the onSettingsChanged callback, run on the UI
        // thread.
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        TutorialActivity activity = activityRef.get();
        // A collected activity ends the chain, since no next message is posted.
        if (activity == null || msg.what != MSG_POLLING_IME_SETTINGS) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (UncachedInputMethodManagerUtils.isThisImeEnabled(activity, imm)) {
            activity.onSettingsChanged();
        } else {
            startPollingImeSettings();
        }
    }

    public void startPollingImeSettings() {
        // Calling this while a chain is already running starts a second one;
        // cancelPollingImeSettings removes every pending check.
        sendMessageDelayed(obtainMessage(MSG_POLLING_IME_SETTINGS), IME_SETTINGS_POLLING_INTERVAL);
    }

    public void cancelPollingImeSettings() {
        removeMessages(MSG_POLLING_IME_SETTINGS);
    }
}
