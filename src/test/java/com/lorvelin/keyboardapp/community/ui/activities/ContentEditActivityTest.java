/*
 * Tests editing and deleting one uploaded item on ContentEditActivity, checking the results on the
 * test server and in local storage. Before each test a photo tagged "cat" is created through the
 * CommunityTabTest helpers, synced, and waited on until uploaded and processed. The screen is then
 * opened with that item's id as the "contentId" extra. The server starts once for the class and
 * again after every test, because the failed-delete test stops it partway through.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import static com.lorvelin.keyboardapp.community.ui.activities.CommunityTabTest.create;
import static com.lorvelin.keyboardapp.community.ui.activities.CommunityTabTest.injected;
import static com.lorvelin.keyboardapp.community.ui.activities.CommunityTabTest.media;
import static com.lorvelin.keyboardapp.community.ui.activities.CommunityTabTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.mvp.models.Content;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Editing and deleting one item, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentEditActivityTest {
    /**
     * Activity from CommunityTabTest.injected(); only its contentRepository and
     * contentNetworkManager are used, to create, sync and look up the item.
     */
    private ContentEditActivity app;
    private File file;
    private Content item;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** One photo tagged "cat", uploaded and processed, as the main screen leaves it. */
    @Before
    public void uploaded() throws Exception {
        app = injected();
        file = media("cat.jpg");
        // "cat" becomes the first tag, which is why the server later reports ["cat","dog"] and not
        // just the added tag.
        item = create(app.contentRepository, "photo", file, false, false, false, "cat");
        app.contentNetworkManager.synchLocalContentToServer();
        // Waits up to 10000 ms; until then the item may have no server id, and the GET on
        // content/<serverId> in each test would have nothing to hit.
        TestServer.idleUntil(() -> item.isUploaded() && !item.isProcessing(), 10000);
    }

    @After
    public void restart() {
        TestServer.start();
    }

    /** Taps apart in time, as a user does: the bound click listeners drop taps within one looper turn. */
    private static void tap(ContentEditActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after each click lets posted work, including re-enabling the listeners, run
        // before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A frame that a wait scheduled while it held frames back would stay due until the clock moves,
     * and the new screen's window would never attach (its clicks then never re-enabled); it runs first.
     */
    private ActivityController<ContentEditActivity> open() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentEditActivity.class)
                .putExtra("contentId", item.getId());
        // setup() runs create, start, postCreate, resume and visible, so the views can be tapped
        // straight away.
        return Robolectric.buildActivity(ContentEditActivity.class, intent).setup();
    }

    /** Adds a tag, marks the item favourite and presses done; the system then pauses the screen. */
    private void editAndLeave() {
        ActivityController<ContentEditActivity> screen = open();
        ContentEditActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.tag_field)).setText("dog");
        tap(activity, R.id.addButton);
        tap(activity, R.id.favoriteButton);
        tap(activity, R.id.nextButton);
        assertTrue(activity.isFinishing());
        // Finishing does not run the later lifecycle callbacks under Robolectric, so pause, stop
        // and destroy are driven by hand, as the system would after finish.
        screen.pause().stop().destroy();
    }

    private ContentEditActivity deleteAndConfirm() {
        ContentEditActivity activity = open().get();
        tap(activity, R.id.deleteButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void changedTagsAndFlagsReachTheServer() throws Exception {
        editAndLeave();
        // The local-change flag clears once the edit has been synced, so the GET below sees the
        // new state.
        TestServer.idleUntil(() -> !item.wasChangedLocally(), 10000);
        JSONObject onServer = server("GET", "content/" + item.getServerId());
        assertEquals("[\"cat\",\"dog\"]", onServer.getJSONArray("tags").toString());
        // The favourite button shows up on the server as the "mandatory" field.
        assertTrue(onServer.getBoolean("mandatory"));
    }

    @Test
    public void deleteAfterConfirmingRemovesTheItemOnTheServerAndLocally() throws Exception {
        ContentEditActivity activity = deleteAndConfirm();
        // The screen finishes only after the delete has gone through, so waiting on isFinishing
        // also waits on the server call.
        TestServer.idleUntil(activity::isFinishing, 10000);
        assertNull(server("GET", "content/" + item.getServerId()));
        assertNull(app.contentRepository.findById(item.getId()));
        // A successful delete also removes the local media file.
        assertFalse(file.exists());
    }

    @Test
    public void aFailedDeleteTellsTheUserAndTheQueueGoesOn() throws Exception {
        // With the server down the delete call fails; the item must then stay both on screen and
        // in the repository.
        TestServer.stop();
        ContentEditActivity activity = deleteAndConfirm();
        String noConnection = activity.getString(R.string.connection_check);
        TestServer.idleUntil(() -> noConnection.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(activity.isFinishing());
        assertNotNull(app.contentRepository.findById(item.getId()));

        // The user leaves, comes back and edits: only the edit reaches the server.
        TestServer.start();
        // Only the server is restarted; the edit flow runs as usual and the sync that follows is
        // checked below.
        editAndLeave();
        TestServer.idleUntil(() -> !item.wasChangedLocally(), 10000);
        assertEquals("[\"cat\",\"dog\"]", server("GET", "content/" + item.getServerId()).getJSONArray("tags").toString());
        // The file still exists, so the failed delete was not retried once the server came back.
        assertTrue(file.exists());
    }
}
