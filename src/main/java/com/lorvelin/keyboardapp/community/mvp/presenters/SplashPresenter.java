package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;
import android.content.Intent;

import com.arellomobile.mvp.MvpPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.SplashView;
import com.lorvelin.keyboardapp.community.ui.activities.MainActivity;
import com.lorvelin.keyboardapp.community.ui.activities.TutorialActivity;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;

/**
 * Sends nothing to its view: it only picks the first screen.
 */
public class SplashPresenter extends MvpPresenter<SplashView> {

    /**
     * The tutorial opens until the app has been launched once, the main screen after that.
     */
    public void openFirstScreen(Context context) {
        // Only reads the launched flag and never sets it, so the tutorial keeps opening until the
        // first launch is recorded.
        Class<?> screen = PreferencesManager.isLaunched(context) ? MainActivity.class : TutorialActivity.class;
        // A context that is not an activity would need FLAG_ACTIVITY_NEW_TASK here; SplashActivity
        // passes itself.
        context.startActivity(new Intent(context, screen));
    }
}
