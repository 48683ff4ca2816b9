/*
 * Drives MainActivity opened in its community state, plus the app's injected ContentRepository,
 * against the app's server started by TestServer. Helpers obtain the repository, make real media
 * with the host's ffmpeg binary, save rows through the repository and wait for its callback, query
 * the server directly with the device's token, and lay out the grid to reach its cells. Tests
 * check the feed's order and flags and the opening of an item, the create, upload and poll cycle
 * down to the server's stored file, and pull-to-refresh merging a server deletion, a server-only
 * item and a local edit.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvelin.keyboardapp.HostMedia;
import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.utils.ContentRecyclerViewAdapter;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/** The community tab of the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    @BeforeClass
    public static void startServer() {
        // Starts a server only if no earlier test class has; otherwise just points the app at it.
        TestServer.start();
    }

    /** Holds the app's own repository and network manager, as the component injects them. */
    static ContentEditActivity injected() {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the app's access token, which server() sends as its Authorization header.
        TestServer.idleUntil(() -> PreferencesManager.getAccessToken(app) != null, 10000);
        // The activity is never started; it only serves as an injection target whose fields the
        // app component fills.
        ContentEditActivity holder = new ContentEditActivity();
        KeyboardappApplication.getAppComponent().inject(holder);
        return holder;
    }

    /** A real small photo or clip made by ffmpeg; for a clip, the frame the device would decode. */
    static File media(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        boolean clip = name.endsWith(".mp4");
        // A 64x64 red source lasting one second, written as one frame for a photo or 24 for a
        // clip; -y overwrites a file left by an earlier test, and inheritIO shows ffmpeg's errors
        // in the test output.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "color=c=red:s=64x64:d=1", "-pix_fmt", "yuv420p", "-frames:v", clip ? "24" : "1",
                file.getAbsolutePath()).inheritIO().start();
        // A nonzero exit, such as a missing binary's failure, fails the test here.
        assertEquals(0, p.waitFor());
        if (clip) {
            HostMedia.frameOf(file);
        }
        return file;
    }

    static ContentRepository.TransactionObserver observer(Runnable onSuccess) {
        return new ContentRepository.TransactionObserver() {
            @Override public void onTransactionSuccess() { onSuccess.run(); }

            // Any repository error fails the test with its cause.
            @Override public void onTransactionError(Throwable t) { throw new AssertionError(t); }
        };
    }

    /** Saves content as the record screen does; returns the stored row. */
    static Content create(ContentRepository repository, String type, File file, boolean shared, boolean favorite,
                          boolean allowedForStart, String... tags) throws InterruptedException {
        boolean[] done = {false};
        repository.create(type, file.getAbsolutePath(), new ArrayList<>(Arrays.asList(tags)), shared, false,
                favorite, allowedForStart, observer(() -> done[0] = true));
        TestServer.idleUntil(() -> done[0], 5000);
        // Rows get distinct creation times, which the newest-first order in the feed test relies
        // on.
        Thread.sleep(5); // distinct creation times
        // Looks the row up by its file path in the default Realm configuration, so each call needs
        // a distinct file.
        return Realm.getInstance(new RealmConfiguration.Builder().build()).where(Content.class)
                .equalTo("localFilePath", file.getAbsolutePath()).findFirst();
    }

    /** The server's answer for this device's token, or null for a 404. */
    static JSONObject server(String method, String path) throws Exception {
        // The property ends with "/", so the path is given without a leading slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("keyboardapp.server") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", PreferencesManager.getAccessToken(RuntimeEnvironment.getApplication()));
        // Only 404 maps to null; another error code would make getInputStream throw.
        if (c.getResponseCode() == 404) return null;
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("result");
        }
    }

    private static MainActivity communityTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("state", "community");
        // setup() takes the activity through create, start and resume; the grid's adapter is set
        // later, hence the wait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.contentGrid);
        TestServer.idleUntil(() -> grid.getAdapter() != null, 5000);
        return activity;
    }

    private static ContentRecyclerViewAdapter feed(MainActivity activity) {
        return (ContentRecyclerViewAdapter) ((RecyclerView) activity.findViewById(R.id.contentGrid)).getAdapter();
    }

    private static View cell(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.contentGrid);
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its view holders;
        // without a layout findViewHolderForAdapterPosition would find none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(View cell, int id, int drawable) {
        // Drawables loaded from the same resource share one ConstantState, so identity tells which
        // resource is the background.
        return cell.findViewById(id).getBackground().getConstantState()
                == ContextCompat.getDrawable(cell.getContext(), drawable).getConstantState();
    }

    @Test
    public void feedShowsTheAddCellThenLocalClipsAndPhotosNewestFirstWithTheirFlags() throws Exception {
        ContentRepository repository = injected().contentRepository;
        // Saved oldest first: a shared photo, a favorite clip allowed for start, then a plain
        // photo.
        create(repository, "photo", media("old.jpg"), true, false, false, "old");
        create(repository, "video", media("clip.mp4"), false, true, true, "clip");
        create(repository, "photo", media("new.jpg"), false, false, false, "new");

        MainActivity activity = communityTab();
        ContentRecyclerViewAdapter adapter = feed(activity);
        // Three rows plus the add cell at position 0; getItem indexes skip that cell, so cell 2
        // shows getItem(1) and cell 3 shows getItem(2).
        assertEquals(4, adapter.getItemCount());
        assertNotNull(cell(activity, 0).findViewById(R.id.add_content_button));
        assertEquals(Arrays.asList("new"), adapter.getItem(0).getTags());
        assertEquals(Arrays.asList("clip"), adapter.getItem(1).getTags());
        assertEquals(Arrays.asList("old"), adapter.getItem(2).getTags());

        View clip = cell(activity, 2);
        // The clip, saved unshared, shows locked_small while the shared old photo shows
        // unlocked_small; its overlay stays visible because it has not been processed yet.
        assertTrue(shows(clip, R.id.shared_on_item, R.drawable.locked_small));
        assertTrue(shows(clip, R.id.favorite_on_item, R.drawable.heart_on));
        assertTrue(shows(clip, R.id.flapper_on_item, R.drawable.flapper_on));
        assertEquals(View.VISIBLE, clip.findViewById(R.id.processing_layout).getVisibility());
        View old = cell(activity, 3);
        assertTrue(shows(old, R.id.shared_on_item, R.drawable.unlocked_small));
        assertTrue(shows(old, R.id.favorite_on_item, R.drawable.heart_off));
        assertTrue(shows(old, R.id.flapper_on_item, R.drawable.flapper_off));

        // Clicking the old photo's cell opens ContentEditActivity with that row's id as contentId.
        old.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentEditActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(adapter.getItem(2).getId(), opened.getStringExtra("contentId"));
    }

    @Test
    public void savedContentIsCreatedOnTheServerUploadedAndPolledUntilProcessed() throws Exception {
        ContentRepository repository = injected().contentRepository;
        MainActivity activity = communityTab();
        File photo = media("photo.jpg");
        Content item = create(repository, "photo", photo, false, false, true);

        // Waits for the whole create, upload and poll cycle before reading the server's copy.
        TestServer.idleUntil(() -> item.isUploaded() && !item.isProcessing(), 10000);
        JSONObject onServer = server("GET", "content/" + item.getServerId());
        assertEquals("success", onServer.getString("status"));
        assertTrue(onServer.getBoolean("allowedForStart"));
        // The served file must have the local photo's byte count.
        try (InputStream in = new URL(onServer.getString("fileUrl")).openStream()) {
            assertEquals(photo.length(), in.readAllBytes().length);
        }
        // Cell 1 is the only saved item; once processed its overlay is gone.
        assertEquals(View.GONE, cell(activity, 1).findViewById(R.id.processing_layout).getVisibility());
    }

    @Test
    public void pullToRefreshBringsTheServersContentDownPushesLocalEditsAndStopsTheSpinner() throws Exception {
        ContentRepository repository = injected().contentRepository;
        MainActivity activity = communityTab();
        Content gone = create(repository, "photo", media("gone.jpg"), false, false, false, "gone");
        Content edited = create(repository, "photo", media("edited.jpg"), false, false, false, "edited");
        File otherFile = media("other.jpg");
        long otherLength = otherFile.length();
        Content other = create(repository, "photo", otherFile, true, true, false, "other");
        // All three must be processed so each has a server id for the steps below.
        TestServer.idleUntil(() -> !gone.isProcessing() && !edited.isProcessing() && !other.isProcessing(), 15000);
        long otherId = other.getServerId();
        // As another device would see it: "other" only on the server, "gone" only here, "edited" changed here.
        boolean[] deleted = {false};
        // Removes the local row and its file; the assertions after refresh expect the server still
        // to hold this item.
        repository.delete(otherId, observer(() -> deleted[0] = true));
        // Deleted on the server only, so refresh must remove the local copy.
        server("DELETE", "content/" + gone.getServerId());
        // A local edit that refresh must push; the server later reports tags ["cat"] and mandatory
        // true.
        repository.updateSyncWithoutFileDelete(edited, new ArrayList<>(Arrays.asList("cat")), false, false,
                true, false, false, null);
        TestServer.idleUntil(() -> deleted[0], 5000);
        assertFalse(otherFile.exists());

        SwipeRefreshLayout pull = activity.findViewById(R.id.pullToRefresh);
        // The listener is the layout's private mListener, called directly since no swipe is
        // performed; refresh ends when the app clears the spinner.
        pull.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        TestServer.idleUntil(() -> !pull.isRefreshing(), 15000);

        ContentRecyclerViewAdapter adapter = feed(activity);
        // The add cell plus "edited" and the restored "other"; "gone" is no longer listed.
        assertEquals(3, adapter.getItemCount());
        // The order of "other" and "edited" is not fixed, so the restored row is picked by its
        // server id.
        Content back = adapter.getItem(0).getServerId() == otherId ? adapter.getItem(0) : adapter.getItem(1);
        assertEquals(otherId, back.getServerId());
        assertEquals(Arrays.asList("other"), back.getTags());
        assertTrue(back.isShared() && back.isMandatory() && back.isUploaded() && !back.isProcessing());
        // The restored row's file was downloaded again with the original length.
        assertEquals(otherLength, new File(back.getLocalFilePath()).length());
        assertFalse(new File(gone.getLocalFilePath()).exists());
        JSONObject pushed = server("GET", "content/" + edited.getServerId());
        assertEquals("[\"cat\"]", pushed.getJSONArray("tags").toString());
        assertTrue(pushed.getBoolean("mandatory"));
        // After the push the row is no longer marked as changed locally.
        assertFalse(edited.wasChangedLocally());
    }
}
