package com.lorvelin.keyboardapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelin.keyboardapp.keyboard.ui.views.MainKeyboardappViewTest;
import com.lorvelin.keyboardapp.community.ui.activities.SplashActivity;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;

import java.io.File;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of "run the app": Robolectric only runs inside its JUnit runner, so main() hands
 * a one-test class to JUnitCore. It starts the manifest's launcher as Android would, builds each
 * activity the app starts next, prints the screen it reaches and writes a screenshot.
 * Arguments, in order: "launched" starts as a user who has launched the app before;
 * "share:PATH" first starts the app as another app sharing that file would, instead of the
 * launcher; then steps as a user would take them: "click:ID" taps the view with that id name
 * (in a dialog on top first; "ID/N" taps item N of a list), "text:ID=words" types into a text
 * field, "wait:MS" waits, "back" presses back, "allow" grants what the screen last asked for;
 * "keyboard:words" then starts the keyboard as Android would, over an editor holding those words,
 * presses its keyboard-app key, and later clicks and texts act on the keyboard's window, which is
 * shown instead of the app. The host's media player and frame reader know the app's clips.
 */
public final class RunApp {

    public static void main(String[] args) {
        // JUnitCore passes no arguments to a test, so they travel in a system property.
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
        // Each round moves the paused main clock 50 ms, then sleeps 50 ms of real time so server
        // threads can post. 500 gives 10 rounds; values round up to a multiple of 50.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The app's activities, the top one first, as Android stacks them. */
    static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** What each activity was started with: its intent and request code. */
    static final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<>();

    static void start(Intent intent) throws Exception {
        // The intent must name its component; implicit intents are resolved first, as share()
        // does.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a launch does.
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Builds each activity the app has started, as Android would: the one below pauses and stops
     * (and goes, if it has finished). A finished activity gives way to the one below it, which gets
     * its result, if it asked for one, and resumes. Returns the top one.
     */
    static Activity follow() throws Exception {
        while (true) {
            ActivityController<? extends Activity> top = screens.peek();
            ShadowActivity.IntentForResult next = shadowOf(top.get()).getNextStartedActivityForResult();
            // An intent without a component is for the system (a chooser, a viewer). It is printed
            // and skipped, and the loop looks for the next one at once.
            if (next != null && next.intent.getComponent() == null) {
                System.out.println("The app asked the system for: " + next.intent);
                continue;
            } else if (next != null) {
                top.pause().stop();
                if (top.get().isFinishing()) {
                    // A finishing activity is destroyed only after the next has been asked for, so
                    // its start intent is never lost.
                    screens.pop().destroy();
                }
                start(next.intent);
                // Kept so that, when the new activity finishes, the one below gets the result for
                // this request.
                requests.put(screens.peek().get(), next);
            } else if (top.get().isFinishing() && screens.size() > 1) {
                screens.pop().pause();
                ActivityController<? extends Activity> below = screens.peek().restart();
                ShadowActivity.IntentForResult request = requests.get(top.get());
                // startActivity records request code −1; only startActivityForResult gets a result
                // back.
                if (request.requestCode >= 0) {
                    shadowOf(below.get()).receiveResult(request.intent, shadowOf(top.get()).getResultCode(),
                            shadowOf(top.get()).getResultIntent());
                }
                below.resume();
                // Stopped and destroyed after the one below resumes, as Android orders it.
                top.stop().destroy();
            } else {
                return top.get();
            }
            idle(500);
        }
    }

    /**
     * What another app shares: the file as EXTRA_STREAM, its type from its extension, to the
     * activity the manifest's filters resolve it to.
     */
    static Intent share(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND).setType(URLConnection.guessContentTypeFromName(file.getName()))
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // Resolves through the manifest's intent filters; a type no filter takes fails here.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return intent.setClassName(target.packageName, target.name);
    }

    /**
     * The view with that id name (the app's or Android's) in a dialog on top, or else on the
     * screen; "ID/N" is item N of that list, the first being 0.
     */
    static View find(View screen, String name) {
        String[] item = name.split("/");
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int id = resources.getIdentifier(item[0], "id", RuntimeEnvironment.getApplication().getPackageName());
        // 0 means the app has no such id; Android's own ids, such as "list", are tried next.
        if (id == 0) {
            id = resources.getIdentifier(item[0], "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog's view wins over a view of the same id on the screen behind it.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = screen.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("No view " + name + " on the screen");
        }
        // N counts from 0, and the view with that id must be a ViewGroup.
        return item.length > 1 ? ((ViewGroup) view).getChildAt(Integer.parseInt(item[1])) : view;
    }

    /** The editor the keyboard types into. */
    static EditText editor;

    /**
     * Starts the keyboard as Android would: the input method service with its window over an
     * editor holding the text (the cursor after it), then presses the keyboard-app key and waits
     * for the previews. Returns the keyboard window's view.
     */
    static View startKeyboard(String text) throws Exception {
        editor = new EditText(RuntimeEnvironment.getApplication());
        // The editor holds the text with the cursor after it, as the service sees it.
        View input = MainKeyboardappViewTest.startKeyboard(editor, text);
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
        // isShown() needs the view and all its ancestors visible, so text on hidden panels is left
        // out.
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
    @Config(shadows = HostMedia.FrameReader.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            // frames run only as the clock moves, so endless spinners don't keep the looper busy
            ShadowChoreographer.setPaused(true);
            HostMedia.player();
            // With no arguments the split gives [""], so args.get(0) always exists.
            List<String> args = Arrays.asList(System.getProperty("keyboardapp.args", "").split("\\s+"));
            // "launched" counts wherever it appears, and it is skipped as a step below.
            if (args.contains("launched")) {
                PreferencesManager.saveLaunched(RuntimeEnvironment.getApplication());
            }
            // "share:" is read only as the first argument; 6 is the length of "share:".
            start(args.get(0).startsWith("share:") ? share(args.get(0).substring(6))
                    : new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            Activity activity = follow();
            idle(1000);
            View screen = null;
            for (String step : args) {
                String[] parts = step.split(":", 2);
                if (parts[0].equals("keyboard")) {
                    screen = startKeyboard(parts[1]);
                } else if (parts[0].equals("back")) {
                    activity.onBackPressed();
                } else if (parts[0].equals("allow")) {
                    // as a user taps Allow: granted is 0, for each permission asked
                    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                            new int[asked.requestedPermissions.length]);
                } else if (parts[0].equals("wait")) {
                    idle(Long.parseLong(parts[1]));
                } else if (parts[0].equals("click") || parts[0].equals("text")) {
                    String[] target = parts[1].split("=", 2);
                    // After "keyboard:", clicks and texts look in the keyboard's window, not the
                    // activity.
                    View view = find(screen != null ? screen : activity.getWindow().getDecorView(), target[0]);
                    if (parts[0].equals("click")) {
                        view.performClick();
                    } else {
                        ((TextView) view).setText(target[1]);
                    }
                } else {
                    // "launched", "share:" and unknown words are no steps: no printing, no wait.
                    continue;
                }
                System.out.println("Step: " + step);
                idle(500);
                // A step may start or finish activities, so the current screen is taken anew.
                activity = follow();
            }
            if (screen == null) {
                screen = activity.getWindow().getDecorView();
                System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            } else {
                System.out.println("Screen: the keyboard, over an editor holding: " + editor.getText());
            }
            System.out.println("Texts: " + visibleTexts(screen));
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
            }
            File png = Screenshot.write(screen, "app-screenshot.png");
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }
}
