/*
 * Checks VideoPlayerView, the player that a tap on a strip cell opens. The tests cover sending the
 * video's or the GIF's page link into the editor, saving the video or the GIF through the
 * storage-permission flow, and a save whose download fails. @Before starts the keyboard over an
 * editor that already holds text and keeps each MediaPlayer Robolectric creates, so the tests can
 * see what plays. The helpers playFirstVideo, switchToGif, click and saved build each step on the
 * strip helpers from MainKeyboardappViewTest. tearDown stops the keyboard app after each test.
 */
package com.lorvelin.keyboardapp.keyboard.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.lorvelin.keyboardapp.HostMedia;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.keyboard.domain.VideoGenerateManager;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.utils.FileController;
import com.lorvelin.keyboardapp.keyboard.utils.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The keyboard is started over this editor, and its text is read back to check what send
     * wrote.
     */
    private final EditText editor = new EditText(app);
    private View input;
    private MainKeyboardappView strip;
    private VideoPlayerView player;
    /**
     * Null until the VideoView creates its player. The create listener overwrites it with each new
     * player, so it holds the newest one.
     */
    private MediaPlayer mediaPlayer;

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Before
    public void startKeyboard() throws Exception {
        // The host plays the backend's clips; the player the VideoView makes is kept to see what it plays.
        HostMedia.player();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> mediaPlayer = mp);
        input = MainKeyboardappViewTest.startKeyboard(editor, "Hello from the keyboard");
        strip = input.findViewById(R.id.main_keyboardapp_view);
        player = input.findViewById(R.id.video_player_view);
    }

    @After
    public void tearDown() {
        MainKeyboardappViewTest.stopKeyboardApp();
    }

    /** Generates videos from the editor's text and plays the first in the player. */
    private void playFirstVideo() {
        // The key toggles the app, so it is tapped only when the app is stopped. After a send the
        // app is stopped, which makes a second call tap the key again.
        if (!KeyboardSwitcher.getInstance().isKeyboardAppStarted()) {
            input.findViewById(R.id.keyboard_app_key).performClick();
        }
        MainKeyboardappViewTest.waitForFirstPreview(strip);
        // Tapping the first cell opens the player on the first video of the batch.
        strip.recyclerView.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, player.getVisibility());
        // The wait uses the shadow's isReallyPlaying, then checks that the player's source is the
        // first video's mp4 link.
        TestServer.idleUntil(
                () -> mediaPlayer != null && shadowOf(mediaPlayer).isReallyPlaying(), 5000);
        assertEquals(firstVideo().getVideoUrl(),
                shadowOf(mediaPlayer).getSourceUri().toString());
    }

    private void switchToGif() {
        // The video view hides and the GIF container shows at once. The GIF image itself shows
        // only after it has loaded, so its check waits.
        click(R.id.switchButton);
        assertEquals(View.GONE, player.videoView.getVisibility());
        assertEquals(View.VISIBLE, player.gifContainer.getVisibility());
        TestServer.idleUntil(() -> player.gifImageView.getVisibility() == View.VISIBLE, 60000);
    }

    private void click(int id) {
        // performClick returns true only if a click listener ran, so this fails if the id is wrong
        // or the button has no handler.
        assertTrue(player.findViewById(id).performClick());
        // Lets the buttons take the next tap (they ignore taps within one frame).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Lists Downloads/<application name>, the folder FileControllerTest expects saveVideoToGallery
     * to use. File.listFiles returns null if the folder does not exist.
     */
    private File[] saved() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), FileController.getApplicationName(app));
        return folder.listFiles();
    }

    private VideoData firstVideo() {
        // The first video is at index 1 of the store the manager state holds.
        return VideoGenerateManager.state.getValue().getList().get(1);
    }

    @Test
    public void sendReplacesTheEditorsTextWithTheGifsOrVideosPageLink() {
        playFirstVideo();
        switchToGif();
        // The GIF page link is the video page link with ".html" replaced by "-gif.html". For
        // example, a page ending "/abc.html" gives "/abc-gif.html".
        String gifPage = firstVideo().getVideoPageUrl().replace(".html", "-gif.html");
        click(R.id.sendButton);
        // Send replaces the whole editor text with the link; it does not add the link next to the
        // old text.
        assertEquals(gifPage, editor.getText().toString());
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());
        // Send also hides both views and marks the keyboard app as stopped.
        assertFalse(KeyboardSwitcher.getInstance().isKeyboardAppStarted());

        // The editor now holds the link, which the key turns into videos in turn.
        playFirstVideo();
        String page = firstVideo().getVideoPageUrl();
        click(R.id.sendButton);
        assertEquals(page, editor.getText().toString());
    }

    @Test
    public void saveAsksForStoragePermissionFirstAndCloseStopsThePlayer() {
        playFirstVideo();
        // Close hides the player and stops the MediaPlayer that was playing.
        click(R.id.closeButton);
        assertEquals(View.GONE, player.getVisibility());
        assertFalse(shadowOf(mediaPlayer).isReallyPlaying());

        strip.recyclerView.getChildAt(0).performClick();
        // Without the permission, save hides the player and starts
        // PermissionHelper.RequestActivity, which the next asserts read from the started intent.
        click(R.id.saveButton);
        assertEquals(View.GONE, player.getVisibility());
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionHelper.RequestActivity.class.getName(),
                ask.getComponent().getClassName());
        // setup() takes the activity through its start-up steps, where it asks for the permission.
        // The shadow records that request.
        Activity asking = Robolectric.buildActivity(PermissionHelper.RequestActivity.class, ask)
                .setup().get();
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        assertEquals(STORAGE, asked[0]);
        // The permission is granted first, and then the result is passed to the activity's
        // callback by hand.
        shadowOf(app).grantPermissions(STORAGE);
        asking.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        // Once it has the result, the activity finishes itself.
        assertTrue(asking.isFinishing());
        TestServer.idleUntil(() -> app.getString(R.string.download_completed)
                .equals(ShadowToast.getTextOfLatestToast()), 20000);
        // So far only the video has been saved, so the one file is the mp4.
        assertTrue(saved()[0].getName().endsWith(".mp4"));

        // With the permission the GIF is saved at once, with a progress bar.
        strip.recyclerView.getChildAt(0).performClick();
        switchToGif();
        click(R.id.saveButton);
        // The progress bar shows as soon as save is tapped, before the download ends.
        assertEquals(View.VISIBLE, player.progressView.getVisibility());
        TestServer.idleUntil(() -> saved().length == 2, 20000);
        // listFiles gives no fixed order, so the GIF may be either of the two files.
        assertTrue(saved()[0].getName().endsWith(".gif") || saved()[1].getName().endsWith(".gif"));
        // The second child of the progress bar's layout is its text, which turns to
        // download_completed when the save ends.
        TextView progressText = (TextView) player.progressView.getChildAt(1);
        TestServer.idleUntil(() -> app.getString(R.string.download_completed)
                .equals(progressText.getText().toString()), 20000);
    }

    @Test
    public void aSaveWhoseDownloadFailsTellsTheUserAndTakesTheBarAway() {
        playFirstVideo();
        switchToGif();
        // Waits until all three videos of the batch are generated, so none of their requests is
        // still open when the network is cut.
        TestServer.idleUntil(
                () -> VideoGenerateManager.state.getValue().countGeneratedVideos() == 3, 60000);
        // The network goes down: no connection the app makes from here reaches anything.
        ProxySelector network = ProxySelector.getDefault();
        // Every URI is sent through an HTTP proxy at localhost port 9, the discard port, so no
        // connection reaches its host.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 9)));
            }

            // Nothing happens when a connection fails, so no other route is tried.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The test server is stopped as well, so even a direct connection to it would fail.
        TestServer.stop();
        try {
            // Asked for the permission, the save that follows its grant.
            click(R.id.saveButton);
            Intent ask = shadowOf(app).getNextStartedActivity();
            Activity asking = Robolectric.buildActivity(PermissionHelper.RequestActivity.class, ask)
                    .setup().get();
            shadowOf(app).grantPermissions(STORAGE);
            asking.onRequestPermissionsResult(1, new String[] {STORAGE},
                    new int[] {PackageManager.PERMISSION_GRANTED});
            // The save that follows the grant fails to download, and the user sees the
            // connection_check toast.
            TestServer.idleUntil(() -> app.getString(R.string.connection_check)
                    .equals(ShadowToast.getTextOfLatestToast()), 20000);

            // A save with the permission: its progress bar goes.
            strip.recyclerView.getChildAt(0).performClick();
            click(R.id.saveButton);
            // A failed save with the permission in place must still take the progress bar away.
            TestServer.idleUntil(() -> player.progressView.getVisibility() == View.GONE, 20000);
        } finally {
            // The default ProxySelector is shared by the whole JVM, so it is put back in the
            // finally block before the server is restarted.
            ProxySelector.setDefault(network);
            TestServer.start();
        }
    }
}
