/*
 * Drives a three-step keyboard setup tutorial: step 1 while this input method is disabled, step 2
 * while it is enabled but not selected, and step 3 once it is the current one. The step comes from
 * a saved Bundle or from the system, and is pushed to the view through setupStep. Actions that
 * send the user away (system settings, the picker, other activities) set a flag, and the next
 * window focus gain rereads the real system state and redraws. Polling through
 * SettingsPoolingHandler is started only for the settings screen and is cancelled by every system
 * check.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.arellomobile.mvp.InjectViewState;
import com.lorvelin.keyboardapp.community.mvp.views.TutorialView;
import com.lorvelin.keyboardapp.community.ui.activities.MainActivity;
import com.lorvelin.keyboardapp.community.ui.activities.TutorialActivity;
import com.lorvelin.keyboardapp.community.ui.utils.SettingsPoolingHandler;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;

@InjectViewState
public class TutorialPresenter extends BasePresenter<TutorialView> {

    /**
     * Bundle key that determineStep reads to restore the step.
     */
    public static final String STATE_STEP                = "step";
    public static final int    STEP_1                    = 1;
    public static final int    STEP_2                             =
            2;
    public static final int    STEP_3                             =
            3;

    /**
     * Polls input method settings while the system settings screen is open;
     * determineSetupStepNumber cancels the polling.
     */
    private SettingsPoolingHandler mHandler;

    /**
     * Cached launched preference, refreshed by onCreateView and updateLaunchedState.
     */
    private boolean mIsLaunched;
    private int     mStepNumber;
    /**
     * Set whenever the user is sent off this screen; the next focus gain consumes it to resync the
     * step with the system.
     */
    private boolean mNeedsToAdjustStepNumberToSystemState;

    public TutorialPresenter(SettingsPoolingHandler handler) {
        super();

        mNeedsToAdjustStepNumberToSystemState = false;

        mHandler = handler;
    }

    /**
     * Reads the launched flag and shows or hides the menu to match it.
     */
    public void onCreateView(Context context) {
        mIsLaunched = PreferencesManager.isLaunched(context);
        getViewState().toggleMenu(mIsLaunched);
    }

    /**
     * A null Bundle means a fresh start, so the step comes from the system; otherwise the saved
     * step is reused without checking the system. In both cases the view is updated at once.
     */
    public void determineStep(@Nullable Bundle savedInstanceState, Context context) {
        if (savedInstanceState == null) {
            mStepNumber = determineSetupStepNumber(context);
        } else {
            // Bundle.getInt returns 0 when the key is absent, which lies outside the setup range,
            // so onRestart would then skip its recheck.
            mStepNumber = savedInstanceState.getInt(STATE_STEP);
        }

        updateSetupStepView();

    }

    /**
     * Cancels any running poll before querying, because this check replaces whatever polling would
     * detect. Example: enabled but not current yields STEP_2.
     */
    private int determineSetupStepNumber(Context context) {
        mHandler.cancelPollingImeSettings();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Checks run in order, so a disabled input method always yields step 1 even if it were
        // somehow current.
        return
                !UncachedInputMethodManagerUtils.isThisImeEnabled(context, imm) ?
                        STEP_1 :
                        !UncachedInputMethodManagerUtils.isThisImeCurrent(context, imm) ?
                                STEP_2 :
                                STEP_3;
    }

    /**
     * Writes the launched preference only the first time, then rereads it so the cached flag
     * matches what was stored.
     */
    public void updateLaunchedState(Context context) {
        if (!mIsLaunched) {
            PreferencesManager.saveLaunched(context);
        }
        mIsLaunched = PreferencesManager.isLaunched(context);
    }

    public boolean isLaunched() {
        return mIsLaunched;
    }

    private void updateSetupStepView() {
        getViewState().setupStep(mStepNumber);
    }

    public int getCurrentStep() {
        return mStepNumber;
    }

    /**
     * Only stores the number; the view sees it at the next updateSetupStepView, run from
     * determineStep, onResume or a focus change.
     */
    public void setCurrentStep(int stepNumber) {
        this.mStepNumber = stepNumber;
    }

    /**
     * Redraws the step, including one that onRestart recomputed without touching the view.
     */
    public void onResume() {
        updateSetupStepView();
    }

    public void onRestart(Context context) {
        // Probably the setup was changed. Check the setup and modify the setup step number
        // to the immediately earlier step including the current step.
        if (isInSetupSteps(mStepNumber)) {
            mStepNumber = determineSetupStepNumber(context);
        }
    }

    /**
     * Example: 0 or 4 returns false, so onRestart leaves such steps as they are.
     */
    private static boolean isInSetupSteps(int stepNumber) {
        return stepNumber >= STEP_1 && stepNumber <= STEP_3;
    }

    /**
     * Advances the step before leaving, for example from 1 to 2. The value is provisional, because
     * the flag makes the next focus gain replace it with what the system reports.
     */
    public void invokeLanguageAndInputSettings(Context context) {
        mStepNumber++;
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
        // There is no formal callback for changed system configuration of returning from the
        // settings activity, so we need to resort to the observer pattern polling.
        mNeedsToAdjustStepNumberToSystemState = true;
        mHandler.startPollingImeSettings();
    }

    /**
     * Advances the step provisionally and opens the system picker; unlike the settings path, it
     * starts no polling.
     */
    public void invokeInputMethodPicker(Context context) {
        mStepNumber++;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showInputMethodPicker();
        // There is no formal callback for changed system configuration of returning from the
        // InputMethodPicker dialog, so the step is adjusted in onWindowFocusChanged() instead.
        mNeedsToAdjustStepNumberToSystemState = true;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing TutorialActivity at the top of the stack
     * instead of stacking a new one.
     */
    public void invokeTutorialOfThisIme(Context context) {
        final Intent intent = new Intent();
        intent.setClass(context, TutorialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        mNeedsToAdjustStepNumberToSystemState = true;
    }

    /**
     * Uses the same launch flags as invokeTutorialOfThisIme and passes the given string under the
     * extra key "state".
     */
    public void invokeMainActivityOfThisIme(Context context, String state) {
        final Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("state", state);
        context.startActivity(intent);
        mNeedsToAdjustStepNumberToSystemState = true;
    }

    /**
     * Clearing the flag before the check gives one recheck per invoke call, and focus changes with
     * no pending invoke leave the step alone. Example: the picker moved step 2 to 3, nothing was
     * chosen, so the recheck sets it back to 2.
     */
    public void onWindowFocusChanged(Context context, boolean hasFocus) {
        if (hasFocus && mNeedsToAdjustStepNumberToSystemState) {
            mNeedsToAdjustStepNumberToSystemState = false;
            mStepNumber = determineSetupStepNumber(context);
            updateSetupStepView();
        }
    }
}
