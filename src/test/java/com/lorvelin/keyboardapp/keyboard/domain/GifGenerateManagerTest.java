/*
 * Checks that GifGenerateManager turns a video into a GIF, using the shared test server. Each test
 * first gets a video, either from the real app-video flow or parsed from JSON. It then runs
 * generateGif, which starts a fresh manager and waits for the static GifGenerateManager.state to
 * hold a new value. Frames are paused before each test, and the server is started once for the
 * whole class.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.keyboard.models.GifData;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GifGenerateManagerTest {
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

    /**
     * Requests a GIF for the video and returns it once GifGenerateManager.state stops holding the
     * object it held before the call. The bound of 30000 is passed to TestServer.idleUntil.
     */
    private GifData generateGif(VideoData video) {
        // The static state still holds the previous test's GIF, so the wait compares references
        // with this snapshot. A check for non-null would return at once.
        GifData before = GifGenerateManager.state.getValue();
        GifGenerateManager manager = new GifGenerateManager(app);
        manager.init(video);
        manager.generate();
        TestServer.idleUntil(() -> GifGenerateManager.state.getValue() != before, 30000);
        return GifGenerateManager.state.getValue();
    }

    @Test
    public void aGifRequestGivesAGifOfThatVideo() throws Exception {
        // Uses the other test class's helper, so the video is one the server really generated and
        // knows by name.
        VideoData video = VideoGenerateAppManagerTest.generateVideo(app, "Hello gif");
        GifData gif = generateGif(video);
        assertTrue(gif.isGenerated());
        assertNotEquals(video.getPreviewUrl(), gif.getUrl());
        // The GIF link comes from the server's answer, not from the preview link, and it carries
        // the video's name.
        assertTrue(gif.getUrl().contains(video.getName()));
        try (InputStream in = new URL(gif.getUrl()).openStream()) {
            // Every GIF file begins with the ASCII bytes "GIF8" (GIF87a or GIF89a), so these four
            // bytes show the link serves a real GIF.
            assertEquals("GIF8", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void aVideoTheServerDoesNotKnowFallsBackToItsPreview() {
        // A video the server never made. Its only link is previewUrl, and the manager returns that
        // link as both the GIF's url and its page url.
        VideoData video = new Gson().fromJson("{\"name\":\"unknown\",\"status\":\"success\",\"previewUrl\":\"preview.gif\"}", VideoData.class);
        GifData gif = generateGif(video);
        assertTrue(gif.isGenerated());
        assertEquals("preview.gif", gif.getUrl());
        assertEquals("preview.gif", gif.getPageUrl());
    }
}
