/*
 * Checks where the splash screen sends the user by building it, expecting it to finish at once and
 * reading the class of the activity it started. Before the launched flag is saved the target is
 * the tutorial; after it is saved, the target is the main screen.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.lorvelin.keyboardapp.community.utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Each call builds a fresh splash and takes the next started intent off the application's
     * shadow queue, so the two calls in the test read separate launches.
     */
    private String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensTheTutorialUntilLaunchedOnceThenTheMainScreen() {
        assertEquals(TutorialActivity.class.getName(), launch());
        PreferencesManager.saveLaunched(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), launch());
    }
}
