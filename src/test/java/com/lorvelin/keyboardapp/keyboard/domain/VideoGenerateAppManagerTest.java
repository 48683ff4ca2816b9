/*
 * Checks VideoGenerateAppManager, which generates videos for an app session, against the shared
 * test server and against a local server that answers every request with HTTP 500. The static
 * generateVideo helper runs a whole session and returns its first video. GifGenerateManagerTest
 * and FileControllerTest also use it to get a video the server knows. The failing-server test
 * points RestService.SERVER_PROPERTY at its own server. TestServer.start is called again after
 * every test, that one included.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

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
public class VideoGenerateAppManagerTest {
    /**
     * Views of earlier tests stay subscribed to the managers' static state; their spinners' frames
     * run only as the clock moves, so they cannot keep the looper busy.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }


    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void restartServer() {
        TestServer.start();
    }

    /** Generates the first video of a new app session for the text, through the real manager. */
    public static VideoData generateVideo(Context context, String text) {
        VideoGenerateAppManager manager = new VideoGenerateAppManager(context);
        manager.init(text);
        manager.generate();
        // The wait checks only for a non-null entry. Whether the video is finished is left to the
        // caller's asserts.
        TestServer.idleUntil(() -> manager.getStore().getList().get(1) != null, 30000);
        VideoData video = manager.getStore().getList().get(1);
        // The reset comes after the video is read, so the next call starts a new session without
        // losing this result.
        manager.reset();
        return video;
    }

    @Test
    public void anAppVideoRequestRunsThroughWaitToAFinishedVideo() {
        VideoData video = generateVideo(app, "Hello app");
        assertTrue(video.isGenerationFinished());
        assertTrue(video.getVideoUrl().endsWith(".mp4"));
        assertTrue(video.getPreviewUrl().endsWith(".gif"));
    }

    @Test
    public void serverErrorsOnTheFirstBatchShowTheServerError() throws Exception {
        // Port 0 makes the system choose a free port, which is read back through getAddress when
        // the server's URL is built.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", ex -> {
            // A length of -1 sends the 500 status with no body, so every request the app makes
            // fails as a server error.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        VideoGenerateAppManager manager = new VideoGenerateAppManager(app);
        try {
            // The app's REST calls now go to the failing server for the rest of this test.
            System.setProperty(RestService.SERVER_PROPERTY, "http://localhost:" + failing.getAddress().getPort() + "/");
            manager.init("Hello app");
            manager.generate();
            String message = app.getString(R.string.server_error_occurred);
            // The toast's view is a TextView whose text is a CharSequence. contentEquals compares
            // it with the expected string, and the null check guards the time before any toast has
            // been shown.
            TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null
                    && message.contentEquals(((TextView) ShadowToast.getLatestToast().getView()).getText()), 10000);
        } finally {
            // The server is stopped in the finally block, so it is stopped even if the wait
            // throws.
            failing.stop(0);
        }
        // Each failed index moved the queue on; all three failed, so the manager must reset.
        assertTrue(manager.getStore().isFirstRequestFailed());
        assertTrue(manager.isNeedToReset());
        assertTrue(manager.isHasError());
        assertNull(manager.getStore().getFirstGeneratedVideo());
        // All three slots stay in the store even though none of them holds a generated video.
        assertEquals(3, manager.getStore().size());
    }
}
