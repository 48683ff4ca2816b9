/*
 * Runs the keyboard in full: startKeyboard creates LatinIME through Robolectric, connects it to an
 * EditText and shows its input view. The tests then tap the keyboard-app key and watch the preview
 * strip. startKeyboard, waitForFirstPreview and stopKeyboardApp are static, and
 * VideoPlayerViewTest calls them too. tearDown stops the keyboard app after each test, so the
 * requests of one test do not reach the next.
 */
package com.lorvelin.keyboardapp.keyboard.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.LatinIME;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.keyboard.domain.VideoGenerateManager;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainKeyboardappViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        stopKeyboardApp();
    }

    /** Stops the keyboard app as its key does, so no request of a test reaches the next one. */
    static void stopKeyboardApp() {
        // sendKeyboardAppAction flips the started flag both ways, so it is called only while the
        // app is started. Called while the app is stopped, it would start the app.
        if (KeyboardSwitcher.getInstance().isKeyboardAppStarted()) {
            KeyboardSwitcher.getInstance().sendKeyboardAppAction();
        }
    }

    /**
     * Starts the keyboard as Android would over an editor holding the text, the cursor after it:
     * the input method service, its input connection and its window with the input view.
     */
    public static View startKeyboard(EditText editor, String text) throws Exception {
        // Frames run only as the clock moves, so the endless spinners cannot stall the looper.
        ShadowChoreographer.setPaused(true);
        // With the text set and the cursor placed after it, everything the key reads before the
        // cursor is the whole text.
        editor.setText(text);
        editor.setSelection(text.length());
        // create() runs LatinIME.onCreate, which sets up the KeyboardSwitcher instance the views
        // need.
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        InputMethodService.InputMethodImpl im =
                (InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface();
        // The system gives the keyboard's window its token (a hidden call).
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
        EditorInfo info = new EditorInfo();
        // This gives the service the editor's input connection, which
        // KeyboardSwitcher.getInputConnection later reads through getCurrentInputConnection.
        im.startInput(editor.onCreateInputConnection(info), info);
        // Showing the input makes the service call onCreateInputView. That call registers the
        // strip and the player with the switcher and wires up the key's click handler.
        im.showSoftInput(0, null);
        // Moves the main looper on by 100 ms, so the work that showing the input posted has run
        // before any views are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The decor view of the service's dialog window contains the input view, so tests can find
        // the strip, the player and the key by id.
        return ime.getWindow().getWindow().getDecorView();
    }

    /** Waits until the preview in the strip's first cell has loaded. */
    static void waitForFirstPreview(MainKeyboardappView strip) {
        // A cell's progress_view becomes GONE once its preview has loaded. The child-count check
        // keeps the wait from reading a cell before one is laid out.
        TestServer.idleUntil(() -> strip.recyclerView.getChildCount() > 0 && strip.recyclerView
                .getChildAt(0).findViewById(R.id.progress_view).getVisibility() == View.GONE,
                60000);
    }

    /**
     * Counts the adapter's items, not the laid-out child views.
     */
    private static void cellsBecome(MainKeyboardappView strip, int count) {
        TestServer.idleUntil(() -> strip.recyclerView.getAdapter().getItemCount() == count, 5000);
    }

    @Test
    public void generatesFromTheEditorsTextAndAddsUpToNineVideos() throws Exception {
        EditText editor = new EditText(app);
        // Text made only of a space counts as no text.
        View input = startKeyboard(editor, " ");
        MainKeyboardappView strip = input.findViewById(R.id.main_keyboardapp_view);
        View key = input.findViewById(R.id.keyboard_app_key);

        // The key flips the started flag first and then calls performAction. With no text, the
        // flag ends up false again, as the assert below shows.
        key.performClick();
        assertEquals(app.getString(R.string.no_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, strip.getVisibility());
        assertFalse(KeyboardSwitcher.getInstance().isKeyboardAppStarted());

        editor.setText("Hello from the keyboard");
        editor.setSelection(editor.length());
        key.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // One tap of the key makes a batch of three cells.
        cellsBecome(strip, 3);
        waitForFirstPreview(strip);
        ImageView preview = strip.recyclerView.getChildAt(0).findViewById(R.id.preview_image_view);
        assertNotNull(preview.getDrawable());

        // The plus button is tapped twice: the first tap takes the strip from 3 cells to 6, the
        // second from 6 to 9. Before each tap the test waits for the button to be shown.
        for (int count = 6; count <= 9; count += 3) {
            TestServer.idleUntil(() -> strip.plusVideoButton.isShown(), 60000);
            strip.plusVideoButton.performClick();
            cellsBecome(strip, count);
        }
        TestServer.idleUntil(
                () -> VideoGenerateManager.state.getValue().countGeneratedVideos() == 9, 120000);
        // Once nine videos are generated, the plus button is gone, so nine is the most the strip
        // offers.
        assertEquals(View.GONE, strip.plusVideoButton.getVisibility());
    }

    @Test
    public void tellsTheUserWhenTheServerIsStopped() throws Exception {
        // The server is stopped before the keyboard starts. The finally block starts it again, so
        // later tests have a server whatever happens here.
        TestServer.stop();
        try {
            View input = startKeyboard(new EditText(app), "Hello");
            input.findViewById(R.id.keyboard_app_key).performClick();
            TestServer.idleUntil(() -> app.getString(R.string.connection_check)
                    .equals(ShadowToast.getTextOfLatestToast()), 20000);
        } finally {
            TestServer.start();
        }
    }
}
