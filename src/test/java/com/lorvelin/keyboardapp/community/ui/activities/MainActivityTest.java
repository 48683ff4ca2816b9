/*
 * Tests MainActivity's bottom navigation, the fragment it shows in R.id.fragment_wrapper, and its
 * one-time tooltips. Two navigation bars exist: the one with a tutorial item is visible unless
 * this app's keyboard is both enabled and the default input method. Switching between them follows
 * an input-method-changed broadcast. Tooltips are found by walking the window's view tree. Each is
 * dismissed by clicking the dim layer that is added as the last child of the content frame. Within
 * one test, a second start of the activity shows no tooltips again.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.ui.fragments.CommunityFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.DocsWrapperFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.GenerateFragment;
import com.lorvelin.keyboardapp.keyboard.utils.ViewTooltip;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static MainActivity start() {
        // setup() carries the activity through to visible, so the first fragment and the first
        // tooltip are already posted.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(MainActivity activity) {
        // Idling commits pending fragment transactions; without it the lookup can return the
        // previous tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper);
    }

    /** The tooltip on the window, or null. */
    private static ViewTooltip.TooltipView tooltip(View view) {
        // Depth-first search in child order; the first TooltipView found wins, and null means no
        // tooltip is attached anywhere below the view.
        if (view instanceof ViewTooltip.TooltipView) return (ViewTooltip.TooltipView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewTooltip.TooltipView found = tooltip(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tapDimLayer(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // While a tooltip shows, the content frame holds the layout plus a dim layer as its last
        // child; clicking that layer dismisses the tip.
        content.getChildAt(content.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchScreensAndTheTutorialItemOpensTheTutorial() {
        MainActivity activity = start();
        // Robolectric's keyboard is not this one: the bar with the tutorial item is shown.
        View bar = activity.findViewById(R.id.navigation_with_tutorial);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The hidden bar is INVISIBLE rather than GONE, so both bars stay in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.navigation).getVisibility());
        GenerateFragment generate = (GenerateFragment) shown(activity);

        // The generate screen's download shows the progress bar, which hides a second after the end.
        View progress = activity.findViewById(R.id.download_progress_view);
        // Calling the fragment directly checks the progress bar without a real download.
        generate.showDownloadProgress();
        assertEquals(View.VISIBLE, progress.getVisibility());
        generate.hideDownloadProgress();
        // The hide is delayed by about a second; idling for two seconds runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, progress.getVisibility());

        bar.findViewById(R.id.action_community).performClick();
        assertTrue(shown(activity) instanceof CommunityFragment);
        bar.findViewById(R.id.action_terms).performClick();
        assertTrue(shown(activity) instanceof DocsWrapperFragment);
        bar.findViewById(R.id.action_home).performClick();
        assertTrue(shown(activity) instanceof GenerateFragment);
        // After three switches only one fragment is held, so each tab replaces the previous
        // fragment instead of stacking it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        bar.findViewById(R.id.action_tutorial).performClick();
        assertEquals(TutorialActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Opening the tutorial also finishes the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTutorialItemGoesWhileThisKeyboardIsEnabledAndCurrent() {
        Application app = RuntimeEnvironment.getApplication();
        // The package name of this app makes the input method count as its own keyboard; its id,
        // built from package and class, is what the default-method setting must match.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), "com.android.inputmethod.latin.LatinIME", "Keyboard", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        // Both conditions are needed for the plain bar: enabled in the input method list and set
        // as the default input method.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        MainActivity activity = start();
        View bar = activity.findViewById(R.id.navigation);
        View tutorialBar = activity.findViewById(R.id.navigation_with_tutorial);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.INVISIBLE, tutorialBar.getVisibility());
        bar.findViewById(R.id.action_terms).performClick();
        assertTrue(shown(activity) instanceof DocsWrapperFragment);

        // Another keyboard chosen while the screen is open: the tutorial item comes back.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other/.Keyboard");
        // The activity re-checks the keyboard on this broadcast; without it the bars would stay as
        // they were at start.
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tutorialBar.getVisibility());
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    public void navigationTooltipsShowOnceAndGoOnTap() {
        MainActivity activity = start();
        View bar = activity.findViewById(R.id.navigation_with_tutorial);
        View root = activity.getWindow().getDecorView();
        ViewTooltip.TooltipView tip = tooltip(root);
        assertEquals(activity.getString(R.string.generate_navigation_tooltip_text), tip.getText().toString());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Two children mean the layout plus the dim layer; after the tap the count drops back to
        // one.
        assertEquals(2, content.getChildCount());
        tapDimLayer(activity);
        assertNull(tooltip(root));
        assertEquals(1, content.getChildCount());

        bar.findViewById(R.id.action_community).performClick();
        // The community tooltip is posted only once the new fragment is in place, so the
        // transaction is committed first.
        shown(activity);
        tip = tooltip(root);
        assertEquals(activity.getString(R.string.community_navigation_tooltip_text), tip.getText().toString());
        tapDimLayer(activity);
        // The community screen follows with its own tip on the record button.
        assertEquals(activity.getString(R.string.tooltip_add_clip), tooltip(root).getText().toString());
        tapDimLayer(activity);
        assertNull(tooltip(root));

        // A second start, and a second visit to the community tab, show none.
        activity = start();
        assertNull(tooltip(activity.getWindow().getDecorView()));
        activity.findViewById(R.id.navigation_with_tutorial).findViewById(R.id.action_community).performClick();
        shown(activity);
        assertNull(tooltip(activity.getWindow().getDecorView()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openedOnTheCommunityTabBeforeAnyTipBothNavigationTipsLeaveNoLayer() {
        // As the tutorial's community item opens it: the community tip, then the home tip on top.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("state", "community");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        tapDimLayer(activity);
        // The community screen's own tip follows; once it goes, no layer is left over the screen.
        tapDimLayer(activity);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(activity.getString(R.string.community_navigation_tooltip_text), tooltip(root).getText().toString());
        // With the dim layer gone, the community navigation tip still shows; clicking the tip
        // itself is what removes it.
        tooltip(root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tooltip(root));
    }
}
