/*
 * Checks VideoGenerateManager, which generates a batch of three videos for one text, through the
 * test server. JUnit builds a new test object for each test, so each test has its own manager. The
 * manager's state is static, though. tearDown resets the manager and starts the server again,
 * because aStoppedServerShowsTheConnectionMessage stops it.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoGenerateManagerTest {
    /**
     * Views of earlier tests stay subscribed to the managers' static state; their spinners' frames
     * run only as the clock moves, so they cannot keep the looper busy.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }


    private final Application app = RuntimeEnvironment.getApplication();
    private final VideoGenerateManager manager = new VideoGenerateManager(app);

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Resets the manager before TestServer.start, so the batch left behind by a test is
        // cleared before the server comes back up.
        manager.reset();
        TestServer.start();
    }

    @Test
    public void aBatchRunsThroughWaitToThreeFinishedVideos() {
        manager.init("Hello keyboard");
        manager.generate();
        VideoDataStore store = manager.getStore();
        // generate() fills all three slots at once, but the videos themselves arrive later, so
        // none is generated yet.
        assertEquals(3, store.size());
        assertTrue(store.getFirstGeneratedVideo() == null);
        // The server's first answer for each index is "wait"; the requests poll until done.
        TestServer.idleUntil(() -> store.countGeneratedVideos() == 3, 60000);
        for (int i = 1; i <= 3; i++) {
            VideoData video = store.getList().get(i);
            assertTrue(video.isGenerationFinished());
            assertTrue(video.getVideoUrl().endsWith(".mp4"));
        }
        // Two indices of one text give two different videos.
        assertNotEquals(store.getList().get(1).getVideoUrl(), store.getList().get(2).getVideoUrl());
        // The static state holds the manager's own store object.
        assertSame(store, VideoGenerateManager.state.getValue());
        assertTrue(manager.isCanAddVideo());
        // Slots 1 to 3 are used, so the next video the manager would add is number 4.
        assertEquals(4, manager.getNextVideoIndex());
    }

    @Test
    public void aStoppedServerShowsTheConnectionMessage() {
        // The server is stopped before init and generate, so the batch's very first requests
        // cannot connect.
        TestServer.stop();
        manager.init("Hello keyboard");
        manager.generate();
        String message = app.getString(R.string.connection_check);
        TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null
                && message.contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()), 10000);
        // A failed connection adds no generated video.
        assertEquals(0, manager.getStore().countGeneratedVideos());
    }
}
