/*
 * Drives the tutorial activity under Robolectric through its three steps: enabling the keyboard in
 * input settings, making it the current input method, then opening the main screen. It also checks
 * that skipping works and that a later visit shows the menu instead of the skip button. The
 * helpers read the header text and pop started intents in order from the application's shadow
 * queue. The enabled and current input methods are faked through the InputMethodManager shadow and
 * Settings.Secure, and the main looper is advanced by hand so the tutorial's polling can run.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * Every started intent lands in this application's shadow queue and each nextStarted call
     * removes one, so the assertions must take intents in the order they were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tutorial_header)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The "state" extra picks the main screen's tab: "generate" after the last step or a skip, and
     * "community" from the menu.
     */
    private void assertOpensMain(Activity activity, String state) {
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(state, main.getStringExtra("state"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void walksThroughEnablingPickingAndRunningTheKeyboard() {
        ActivityController<TutorialActivity> controller =
                Robolectric.buildActivity(TutorialActivity.class).setup();
        TutorialActivity activity = controller.get();
        assertEquals(app.getString(R.string.tutorial_header_1), header(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skip_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());

        // Step 1 opens the input settings; the tutorial polls until the keyboard is enabled there.
        activity.findViewById(R.id.tutorial_button).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, nextStarted().getAction());
        // A second of polling while the keyboard is not yet enabled must start nothing, which the
        // null check that follows confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(nextStarted());
        // Describes this package's LatinIME service; the same info's id is written later as the
        // default input method for step 2.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), LatinIME.class.getName(),
                "Keyboardapp", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the enabled list holds this keyboard, the poll brings the tutorial back by starting
        // it again.
        assertEquals(TutorialActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Replays the return from the settings screen and gives the window focus; only after that
        // does the header read step 2.
        controller.pause().stop().restart().resume().windowFocusChanged(true);
        assertEquals(app.getString(R.string.tutorial_header_2), header(activity));

        // Step 2 shows the picker; once this keyboard is the current one the last step shows.
        activity.findViewById(R.id.tutorial_button).performClick();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                ime.getId());
        // Losing and then regaining focus, as when the picker closes, is what makes the tutorial
        // check the current keyboard again.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(app.getString(R.string.tutorial_header_3), header(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.skip_button).getVisibility());

        activity.findViewById(R.id.tutorial_button).performClick();
        assertOpensMain(activity, "generate");
        // The finished tutorial has saved the launched flag, the same flag the splash reads to
        // choose the main screen.
        assertTrue(PreferencesManager.isLaunched(app));
    }

    @Test
    public void skipOpensTheAppAndOnceLaunchedTheMenuReplacesIt() {
        TutorialActivity first = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        first.findViewById(R.id.skip_button).performClick();
        assertOpensMain(first, "generate");
        assertTrue(PreferencesManager.isLaunched(app));

        // Built after the flag was saved, this second tutorial hides skip and shows the navigation
        // menu instead.
        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.skip_button).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.navigation).getVisibility());
        again.findViewById(R.id.action_community).performClick();
        assertOpensMain(again, "community");
    }
}
