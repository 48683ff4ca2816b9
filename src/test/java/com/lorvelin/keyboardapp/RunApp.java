package com.lorvelin.keyboardapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelin.keyboardapp.keyboard.ui.views.MainKeyboardappViewTest;
import com.lorvelin.keyboardapp.community.ui.activities.SplashActivity;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The host's part of "run the app": Robolectric only runs inside its JUnit runner, so main() hands
 * a one-test class to JUnitCore. It starts the manifest's launcher as Android would, builds each
 * activity the app starts next, prints the screen it reaches and writes a screenshot.
 * Arguments, in order: "launched" starts as a user who has launched the app before; then steps
 * as a user would take them: "click:ID" taps the view with that id name, "text:ID=words" types
 * into a text field, "wait:MS" waits, "back" presses back; "keyboard:words" then starts the
 * keyboard as Android would, over an editor holding those words, presses its keyboard-app key and
 * shows the keyboard instead of the app.
 */
public final class RunApp {

    public static void main(String[] args) {
        System.setProperty("keyboardapp.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind, so exit explicitly
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs posted work, waiting a little for answers from the server's threads. */
    static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Builds each activity the app has started, as Android would, and returns the last. */
    static Activity follow(Activity current) throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("The app asked the system for: " + next);
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, next).setup().get();
            idle(500);
        }
        return current;
    }

    /**
     * Starts the keyboard as Android would: the input method service with its window over an
     * editor holding the text (the cursor after it), then presses the keyboard-app key and waits
     * for the previews. Returns the keyboard window's view.
     */
    static View startKeyboard(String text) throws Exception {
        View input = MainKeyboardappViewTest.startKeyboard(new EditText(RuntimeEnvironment.getApplication()), text);
        input.findViewById(R.id.keyboard_app_key).performClick();
        ViewGroup previews = input.findViewById(R.id.video_preview_panel);
        // Waits (at most 30 s) until the last preview cell on screen has its picture.
        for (int waited = 0; waited < 30000; waited += 500) {
            int cells = previews.getChildCount();
            if (cells > 0 && !previews.getChildAt(cells - 1).findViewById(R.id.progress_view).isShown()) {
                break;
            }
            idle(500);
        }
        // The previews' pictures show once their GIFs run.
        idle(2000);
        return input;
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // frames run only as the clock moves, so endless spinners don't keep the looper busy
            ShadowChoreographer.setPaused(true);
            List<String> args = Arrays.asList(System.getProperty("keyboardapp.args", "").split("\\s+"));
            if (args.contains("launched")) {
                PreferencesManager.saveLaunched(RuntimeEnvironment.getApplication());
            }
            Activity activity = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
            idle(1000);
            View screen = null;
            for (String step : args) {
                String[] parts = step.split(":", 2);
                if (parts[0].equals("keyboard")) {
                    screen = startKeyboard(parts[1]);
                } else if (parts[0].equals("back")) {
                    activity.onBackPressed();
                } else if (parts[0].equals("wait")) {
                    idle(Long.parseLong(parts[1]));
                } else if (parts[0].equals("click") || parts[0].equals("text")) {
                    String[] target = parts[1].split("=", 2);
                    int id = activity.getResources().getIdentifier(target[0], "id", activity.getPackageName());
                    View view = activity.findViewById(id);
                    if (view == null) {
                        throw new IllegalArgumentException("No view " + target[0] + " on " + activity.getClass().getSimpleName());
                    }
                    if (parts[0].equals("click")) {
                        view.performClick();
                    } else {
                        ((TextView) view).setText(target[1]);
                    }
                } else {
                    continue;
                }
                System.out.println("Step: " + step);
                idle(500);
                activity = follow(activity);
            }
            if (screen == null) {
                screen = activity.getWindow().getDecorView();
                System.out.println("Screen: " + activity.getClass().getSimpleName());
            } else {
                System.out.println("Screen: the keyboard");
            }
            System.out.println("Texts: " + visibleTexts(screen));
            File png = Screenshot.write(screen, "app-screenshot.png");
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }
}
