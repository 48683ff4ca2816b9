/*
 * Exercises the generate tab of the main activity against the local test server. It covers
 * generating clips for a text, playing the first one, adding more, picking another, resetting,
 * converting to GIF and back, sharing, downloading, and the error paths. Setup routes the host's
 * media to the player, captures each MediaPlayer Robolectric creates, pauses the choreographer and
 * opens MainActivity with no extra, whose wrapper then holds the generate fragment. The helpers
 * click a view and run 50 ms of the looper, check visibility, read the shared VideoDataStore from
 * VideoGenerateAppManager.state, and test whether the captured player is playing a given URL.
 * Waits on server work go through TestServer.idleUntil with a timeout in milliseconds.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.lorvelin.keyboardapp.HostMedia;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.ui.activities.MainActivity;
import com.lorvelin.keyboardapp.keyboard.domain.VideoGenerateAppManager;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GenerateFragmentTest {

    private MainActivity activity;
    private GenerateFragment fragment;
    /**
     * Holds the most recently created MediaPlayer; it is null until the VideoView makes one, which
     * plays guards against.
     */
    private MediaPlayer player;

    @BeforeClass
    public static void startServer() {
        // Starts once for the class; restartServer starts it again after each test because two
        // tests stop it.
        TestServer.start();
    }

    @Before
    public void openGenerateTab() {
        // The host plays the backend's clips; the player the VideoView makes is kept to see what it plays.
        HostMedia.player();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        // Frames run only as the clock moves, so the endless spinners cannot stall the looper.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragment = (GenerateFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper);
        idle();
    }

    @After
    public void restartServer() {
        TestServer.start();
    }

    /**
     * assertTrue fails if the view has no click listener, since performClick then returns false;
     * the 50 ms idle lets the work the click posted run.
     */
    private void click(int id) {
        assertTrue(fragment.getView().findViewById(id).performClick());
        idle();
    }

    private static void idle() {
        // Advances the clock by 50 ms and runs whatever falls due; with the choreographer paused,
        // this is also the only way frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private boolean visible(int id) {
        return fragment.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private VideoDataStore store() {
        return VideoGenerateAppManager.state.getValue();
    }

    private boolean plays(String url) {
        // Compares the data source built from the URL with the one the shadow recorded, and also
        // requires the player to be playing.
        return player != null && DataSource.toDataSource(activity, Uri.parse(url)).equals(shadowOf(player).getDataSource())
                && player.isPlaying();
    }

    private void generate(String text) {
        fragment.generateEditField.setText(text);
        click(R.id.generate_button);
        // Waits up to 30000 ms for a first generated video whose URL the captured player is
        // playing.
        TestServer.idleUntil(() -> store().getFirstGeneratedVideo() != null
                && plays(store().getFirstGeneratedVideo().getVideoUrl()), 30000);
    }

    @Test
    public void generatesPlaysTheFirstVideoAddsUpToNinePicksAnotherAndResets() {
        generate("hello");
        assertTrue(visible(R.id.reset_button));
        assertTrue(visible(R.id.video_panel));
        assertTrue(fragment.sendButton.isEnabled());
        // Previews fill in: each cell's spinner goes once its GIF is loaded.
        TestServer.idleUntil(() -> fragment.videoPanel.getChildCount() == 3
                && fragment.videoPanel.getChildAt(2).findViewById(R.id.progress_view).getVisibility() == View.GONE, 30000);

        // Runs twice, for sizes 6 and 9: each click on "more" must add three entries to the store
        // at once, and the loop then waits until that many have been generated.
        for (int size = 6; size <= 9; size += 3) {
            TestServer.idleUntil(() -> visible(R.id.more_video_button), 30000);
            click(R.id.more_video_button);
            assertEquals(size, store().size());
            final int n = size;
            TestServer.idleUntil(() -> store().countGeneratedVideos() == n, 30000);
        }
        idle();
        // After nine entries the more button must stay hidden.
        assertFalse(visible(R.id.more_video_button));

        // Scrolling makes position 1 get a view holder; the wait then holds until that cell has a
        // click listener, which happens once its preview is ready.
        fragment.videoPanel.scrollToPosition(1);
        TestServer.idleUntil(() -> fragment.videoPanel.findViewHolderForAdapterPosition(1) != null
                && fragment.videoPanel.findViewHolderForAdapterPosition(1).itemView.hasOnClickListeners(), 30000);
        fragment.videoPanel.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The test expects a tap on adapter position 1 to play the store's entry at index 2.
        TestServer.idleUntil(() -> plays(store().getList().get(2).getVideoUrl()), 5000);

        click(R.id.reset_button);
        TestServer.idleUntil(() -> !visible(R.id.video_panel), 5000);
        assertEquals("", fragment.generateEditField.getText().toString());
        assertFalse(visible(R.id.reset_button));
        assertEquals(0, store().size());
        // Reset must empty both the store and the panel's adapter.
        assertEquals(0, fragment.videoPanel.getAdapter().getItemCount());

        // The cells shown again for the next text ignore taps until their previews have loaded.
        fragment.generateEditField.setText("again");
        click(R.id.generate_button);
        TestServer.idleUntil(() -> fragment.videoPanel.getChildCount() == 3, 5000);
        // performClick returns false when the cell has no listener, which is how "ignores taps" is
        // checked.
        assertFalse(fragment.videoPanel.getChildAt(0).performClick());
        click(R.id.reset_button);
    }

    @Test
    public void convertsToGifAndBackSendsAndDownloads() {
        generate("gif me");

        click(R.id.convert_button);
        // The GIF is ready once its container shows and the preloader has gone.
        TestServer.idleUntil(() -> visible(R.id.gif_container) && !visible(R.id.gif_preloader), 30000);
        assertFalse(visible(R.id.video_player));
        assertTrue(fragment.sendButton.isEnabled());
        // The server's GIF of the video (10 fps, 20 frames), not the preview (8 fps) a failure falls back to.
        assertEquals(20, ((GifDrawable) fragment.gifImageView.getDrawable()).getFrameCount());
        // A second click on convert switches back to the video player.
        click(R.id.convert_button);
        assertTrue(visible(R.id.video_player));
        assertFalse(visible(R.id.gif_container));

        click(R.id.send_button);
        // Sending works in the background; peek waits for the chooser without taking it off the
        // queue.
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 30000);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent under EXTRA_INTENT, and its stream must be a
        // content URI with the app's authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.lorvelin.keyboardapp", uri.getAuthority());

        // Without storage permission the download asks for it first.
        assertEquals(PackageManager.PERMISSION_DENIED,
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        click(R.id.download_button);
        // Request code 2 is the same code the test passes back to onRequestPermissionsResult
        // below.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, the result callback is called by hand with that code, and the download
        // then starts.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        View progress = activity.findViewById(R.id.download_progress_view);
        assertTrue(progress.getVisibility() == View.VISIBLE);
        // The download is expected under the public Downloads folder, in a subfolder named after
        // the app.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.app_name));
        TestServer.idleUntil(() -> progress.getVisibility() == View.GONE, 30000);
        File[] files = folder.listFiles();
        // Exactly one non-empty .mp4 file must be in that folder.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".mp4") && files[0].length() > 0);
    }

    @Test
    public void leavingTheTabWhileTheVideoPanelOpensGoesToTheOtherTab() {
        // No server, so that no videos are made for nobody.
        TestServer.stop();
        fragment.generateEditField.setText("hello");
        click(R.id.generate_button);
        // Frame by frame, so the panel's transition runs on after the tab has changed.
        for (int frame = 0; frame < 100; frame++) {
            if (frame == 10) {
                activity.findViewById(R.id.navigation_with_tutorial).findViewById(R.id.action_community).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper) instanceof CommunityFragment);
    }

    @Test
    public void emptyFieldShowsItsErrorAndAStoppedServerTellsTheUser() {
        // With an empty field the hint turns to the error colour and the panel stays hidden.
        click(R.id.generate_button);
        assertEquals(ContextCompat.getColor(activity, R.color.errorColor),
                fragment.generateEditField.getCurrentHintTextColor());
        assertFalse(visible(R.id.video_panel));

        TestServer.stop();
        fragment.generateEditField.setText("offline");
        click(R.id.generate_button);
        // With the server stopped, waits up to 10000 ms for the connection_check toast.
        TestServer.idleUntil(() -> activity.getString(R.string.connection_check).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
