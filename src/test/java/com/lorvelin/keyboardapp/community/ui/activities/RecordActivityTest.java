/*
 * Tests the capture flow of RecordActivity and SharedContentReceiverActivity through three steps:
 * record, crop, then an info step for tags and flags. The flow ends when a Content row is saved to
 * Realm. Real media files are made and measured with ffmpeg through HostMedia.
 * TestServer.idleUntil drives the main looper until a condition holds or a timeout passes.
 * FileDecoder is installed as a shadow so that decoding an image file reports its real bounds and
 * MIME type. Helpers click and idle, type tags, read the current step's fragment and read saved
 * items. The tests cover a photo, a recorded video, a library import, back and close navigation
 * with state restore, and shares that are accepted or refused.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import static com.lorvelin.keyboardapp.HostMedia.millis;
import static com.lorvelin.keyboardapp.HostMedia.probe;
import static com.lorvelin.keyboardapp.HostMedia.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorvelin.keyboardapp.HostMedia;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.ui.fragments.ContentInfoFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.CropFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.RecordFragment;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordActivityTest.FileDecoder.class)
public class RecordActivityTest {

    /**
     * Files made here lie outside the app's own directory, so they count as external media; the
     * folder is removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Android's decodeFile reads through decodeStream; Robolectric's leaves outMimeType unset. */
    @Implements(BitmapFactory.class)
    public static class FileDecoder extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            // Opening the path and going through decodeStream fills the options' out fields the
            // way the platform does.
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                // Any read failure, including a missing file, gives null, so callers see an
                // undecodable file rather than an exception.
                return null;
            }
        }
    }

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        // Idling after the click runs the work the click posts, such as fragment switches and
        // toasts, before the caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    static void addTag(Activity activity, String tag) {
        ((EditText) activity.findViewById(R.id.tag_field)).setText(tag);
        click(activity, R.id.addButton);
    }

    static Object step(RecordActivity activity) {
        // The fragment in R.id.fragment_wrapper tells which step the flow is on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper);
    }

    List<Content> store() {
        // Realm must be initialised before getInstance; the default configuration is opened and
        // all Content rows are returned.
        Realm.init(app);
        return Realm.getInstance(new RealmConfiguration.Builder().build()).where(Content.class).findAll();
    }

    static String size(File photo) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding reads the dimensions without a bitmap; for a 320 by 180 photo this
        // returns "320x180".
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    /** A clip of the given size and seconds, as another app or the library holds it. */
    static File clip(File file, String size, int seconds) {
        // Builds a solid red clip from ffmpeg's lavfi colour source at 24 fps; for example,
        // "640x480" and 3 seconds give a three-second 4:3 clip.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:size=" + size + ":rate=24",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    /** Waits until the crop step has loaded the clip. */
    static void loaded(Activity crop) {
        // A positive duration means the player has opened the clip; before that the crop window
        // cannot be moved.
        TestServer.idleUntil(() -> ((VideoView) crop.findViewById(R.id.record_player)).getDuration() > 0, 10000);
    }

    /** Waits until the crop step shows the photo it has cut. */
    static void cropped(Activity crop) {
        // The cut photo is set on the image view only once cropping finishes, which can take up to
        // 20 seconds.
        TestServer.idleUntil(() -> ((ImageView) crop.findViewById(R.id.photo_container)).getDrawable() != null, 20000);
    }

    static void takePhoto(RecordActivity record) {
        // The photo mode is chosen before the shutter; the shutter then leads straight to the crop
        // step.
        click(record, R.id.photo_state_button);
        click(record, R.id.camera_start);
        cropped(record);
        // 320x180 is a 16:9 size, so the photo has been cropped as well as taken.
        assertEquals("320x180", size(record.getRecordedFile()));
    }

    @Test
    public void takesAPhotoCropsItTo16by9TagsItAndSavesItForUpload() {
        PreferencesManager.saveLaunched(app);
        // With both permissions granted up front, the record screen opens without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.action_community);
        click(main.get(), R.id.create_clip_button);
        // Main starts the record screen for a result; the same intent is used below to build it
        // and to deliver its result back.
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());

        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        takePhoto(record);
        // This moves from the crop step to the info step, where tags are entered.
        click(record, R.id.nextButton);

        // No tag yet, an empty tag and a repeated tag are refused.
        click(record, R.id.nextButton);
        // Done with no tags yet is refused with a toast, and the screen stays open.
        assertEquals(app.getString(R.string.tag_empty_error), ShadowToast.getTextOfLatestToast());
        EditText tagField = record.findViewById(R.id.tag_field);
        int error = app.getColor(R.color.errorColor);
        addTag(record, "  ");
        // A blank tag is refused; the field changes to the error colour instead of adding a chip.
        assertEquals(error, tagField.getCurrentTextColor());
        addTag(record, "Cat ");
        ViewGroup tags = record.findViewById(R.id.tag_wrapper);
        assertEquals(1, tags.getChildCount());
        // "Cat " is stored as "cat": surrounding spaces are dropped and the text is lowercased.
        assertEquals("cat", ((TextView) tags.getChildAt(0).findViewById(R.id.tag)).getText().toString());
        addTag(record, " cAt");
        assertEquals(error, tagField.getCurrentTextColor());
        // " cAt" comes out as "cat" once spaces are dropped and it is lowercased, so it is refused
        // as a repeat and no second chip appears.
        assertEquals(1, tags.getChildCount());

        click(record, R.id.nextButton);
        TestServer.idleUntil(record::isFinishing, 5000);
        Content photo = store().get(0);
        // One string compares type, file path and tags together, so a mismatch shows every field
        // at once.
        assertEquals("photo " + record.getRecordedFile() + " [cat]",
                photo.getType() + " " + photo.getLocalFilePath() + " " + photo.getTags());

        // Main only starts the upload when it gets this result; the toast confirms it did.
        shadowOf(main.get()).receiveResult(intent, shadowOf(record).getResultCode(), null);
        assertEquals(app.getString(R.string.start_upload_media_item), ShadowToast.getTextOfLatestToast());
        TestServer.idleUntil(photo::isUploaded, 20000);
        // A positive server id shows the upload reached the server.
        assertTrue(photo.getServerId() > 0);
    }

    @Test
    public void recordsAVideoMovesTheCropWindowAndSavesTheTrimmedClipWithFlags() {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        HostMedia.player();
        click(record, R.id.camera_start);
        // The close button is hidden while recording, so a recording cannot be abandoned halfway.
        assertEquals(View.GONE, record.findViewById(R.id.closeButton).getVisibility());
        for (int second = 0; second < 10; second++) {
            // Ten one-second idles move the clock, and with it the countdown, to 00:10.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("00:10", ((TextView) record.findViewById(R.id.record_countdown_timer)).getText().toString());
        click(record, R.id.camera_start);
        TestServer.idleUntil(() -> step(record) instanceof CropFragment, 20000);
        // The recorded clip runs 10100 ms, give or take 200 ms.
        assertEquals(10100, millis(record.getRecordedFile().getPath()), 200);

        // The 7 s window is dragged to the clip's end, then trimmed and resized.
        loaded(record);
        View bar = record.findViewById(R.id.seek_bar);
        long t = SystemClock.uptimeMillis();
        // The drag goes from x=100 to x=190 across the seek bar within 100 ms, moving the window
        // to the right.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 40, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 190, 40, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 190, 40, 0));
        click(record, R.id.nextButton);
        TestServer.idleUntil(() -> step(record) instanceof ContentInfoFragment, 30000);
        File clip = record.getRecordedFile();
        // About 6950 ms remain, within 100 ms, and the frame is 640x360, a 16:9 size.
        assertEquals(6950, millis(clip.getPath()), 100);
        assertEquals("640x360", probe(clip.getPath(), "stream=width,height"));

        addTag(record, "dog");
        click(record, R.id.muteButton);
        click(record, R.id.sharedButton);
        // After these three taps the saved item is muted, not shared and not mandatory, as checked
        // below.
        click(record, R.id.favoriteButton);
        HostMedia.frameOf(clip);
        click(record, R.id.nextButton);
        TestServer.idleUntil(record::isFinishing, 5000);
        Content video = store().get(0);
        assertEquals("video " + clip + " [dog]", video.getType() + " " + video.getLocalFilePath() + " " + video.getTags());
        assertTrue(video.isMuted() && !video.isShared() && !video.isMandatory());
        // A non-empty thumbnail file shows one was written for the clip.
        assertTrue(new File(video.getThumbnailPath()).length() > 0);
    }

    @Test
    public void importsAClipFromTheLibraryAndSavesItAllowedForStart() {
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
        View video = record.findViewById(R.id.video_state_button);
        click(record, R.id.library_state_button);
        // The library button first asks for storage read access; request code 4 and the same
        // permission list are passed back as a denial.
        String[] asked = shadowOf(record).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        record.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(app.getString(R.string.permissions_not_granted_library_text), ShadowToast.getTextOfLatestToast());
        // The video button's alpha stays at 1 after the refusal, and again after a cancelled pick
        // below.
        assertEquals(1f, video.getAlpha(), 0f);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(record, R.id.library_state_button);
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A cancelled pick returns to the record step with nothing changed.
        shadowOf(record).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1f, video.getAlpha(), 0f);

        HostMedia.player();
        File picked = clip(new File(folder.getRoot(), "holiday.mp4"), "640x480", 3);
        click(record, R.id.library_state_button);
        pick = shadowOf(record).getNextStartedActivityForResult().intent;
        // The picked clip comes back as a file URI, as a library app would return it.
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestServer.idleUntil(() -> step(record) instanceof CropFragment, 10000);
        loaded(record);
        click(record, R.id.nextButton);
        TestServer.idleUntil(() -> step(record) instanceof ContentInfoFragment, 30000);
        File clip = record.getRecordedFile();
        // The whole three seconds are kept, so a clip shorter than the window is not cut, while
        // the 640x480 frame becomes 640x360.
        assertEquals(3000, millis(clip.getPath()), 100);
        assertEquals("640x360", probe(clip.getPath(), "stream=width,height"));

        click(record, R.id.allowForStartButton);
        HostMedia.frameOf(clip);
        click(record, R.id.nextButton);
        TestServer.idleUntil(record::isFinishing, 5000);
        Content saved = store().get(0);
        // No tag was added, so the tags read "[]", and the allow-for-start tap is saved with the
        // item.
        assertEquals(clip + " [] allowed for start",
                saved.getLocalFilePath() + " " + saved.getTags() + (saved.isAllowedForStart() ? " allowed for start" : ""));
    }

    @Test
    public void closeAndBackWalkTheStepsKeepingTheDraftUntilTheRecordStep() {
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity record = controller.get();
        // Back while the photo is still being cut, then a photo taken again.
        click(record, R.id.photo_state_button);
        click(record, R.id.camera_start);
        assertTrue(step(record) instanceof CropFragment);
        // Back during the crop step returns to recording; a second photo is then taken without
        // trouble.
        record.onBackPressed();
        idle();
        takePhoto(record);
        record.onBackPressed();
        idle();
        // Back from the crop step of a finished photo lands on the record step.
        assertTrue(step(record) instanceof RecordFragment);

        takePhoto(record);
        click(record, R.id.nextButton);
        addTag(record, "cat");
        click(record, R.id.sharedButton);
        click(record, R.id.closeButton);
        cropped(record);
        click(record, R.id.nextButton);
        // Close on the info step returns to the crop step, and the tag added earlier is still
        // there when the info step returns.
        assertEquals(1, ((ViewGroup) record.findViewById(R.id.tag_wrapper)).getChildCount());

        // The draft and its step survive the app being ended in the background and restarted.
        Bundle saved = new Bundle();
        // The state is saved after pause and stop, as the system does before ending a background
        // app; finish and destroy then throw the old instance away.
        controller.pause().stop().saveInstanceState(saved);
        record.finish();
        controller.destroy();
        // setup(saved) rebuilds the screen from that bundle, which should bring back the info step
        // with the draft.
        controller = Robolectric.buildActivity(RecordActivity.class).setup(saved);
        record = controller.get();
        idle();
        assertTrue(step(record) instanceof ContentInfoFragment);
        assertEquals("[cat]", record.getTags().toString());
        // The restored draft keeps the "cat" tag and the shared flag turned off by the earlier
        // tap.
        assertFalse(record.getShared());

        record.onBackPressed();
        idle();
        assertTrue(step(record) instanceof CropFragment);
        cropped(record);
        click(record, R.id.closeButton);
        assertTrue(step(record) instanceof RecordFragment);
        // Closing the crop step wipes the draft: tags go empty and shared is back to true.
        assertTrue(record.getTags().isEmpty());
        assertTrue(record.getShared());
        record.onBackPressed();
        assertTrue(record.isFinishing());
        // Leaving from the record step with a draft gone reports RESULT_CODE_WIPE_REVIEW to the
        // caller.
        assertEquals(RecordActivity.RESULT_CODE_WIPE_REVIEW, shadowOf(record).getResultCode());

        RecordActivity other = Robolectric.buildActivity(RecordActivity.class).setup().get();
        click(other, R.id.closeButton);
        assertTrue(other.isFinishing());
        // A fresh screen closed at once reports RESULT_CODE_BACK instead.
        assertEquals(RecordActivity.RESULT_CODE_BACK, shadowOf(other).getResultCode());
    }

    private static Intent share(String type, File file) {
        // A send intent with the file URI in EXTRA_STREAM, as a gallery or file app shares one
        // item.
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    }

    private static File photo(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 640x480 JPEG at quality 90, enough to decode and crop.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** As Android does, an activity that finishes in onCreate is not started. */
    private static SharedContentReceiverActivity open(Intent share) {
        ActivityController<SharedContentReceiverActivity> controller =
                Robolectric.buildActivity(SharedContentReceiverActivity.class, share).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return controller.get();
    }

    @Test
    public void aSharedImageOrVideoOpensAtTheCropStepAndIsSaved() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File image = photo(folder.newFile("beach.jpg"));
        SharedContentReceiverActivity shared = open(share("image/jpeg", image));
        // A shared file skips recording and opens at the crop step.
        assertTrue(step(shared) instanceof CropFragment);
        File copy = shared.getRecordedFile();
        cropped(shared);
        // The photo is cropped into a copy, from 640x480 to 640x360; the shared file itself stays
        // as it was.
        assertEquals("640x360", size(copy));
        click(shared, R.id.nextButton);
        addTag(shared, "beach");
        click(shared, R.id.nextButton);
        TestServer.idleUntil(shared::isFinishing, 5000);

        File video = clip(new File(folder.getRoot(), "party.mp4"), "640x480", 2);
        HostMedia.player();
        SharedContentReceiverActivity sharedVideo = open(share("video/mp4", video));
        assertTrue(step(sharedVideo) instanceof CropFragment);
        loaded(sharedVideo);
        click(sharedVideo, R.id.nextButton);
        TestServer.idleUntil(() -> step(sharedVideo) instanceof ContentInfoFragment, 30000);
        addTag(sharedVideo, "party");
        HostMedia.frameOf(sharedVideo.getRecordedFile());
        click(sharedVideo, R.id.nextButton);
        TestServer.idleUntil(sharedVideo::isFinishing, 5000);

        List<Content> saved = store();
        assertEquals(2, saved.size());
        // Rows come back in insertion order here: the photo first, at the copy's path, then the
        // video with its tag.
        assertEquals("photo " + copy, saved.get(0).getType() + " " + saved.get(0).getLocalFilePath());
        assertEquals("video [party]", saved.get(1).getType() + " " + saved.get(1).getTags());
    }

    @Test
    public void sharingClosesWithoutStorageAccessOrForTheAppsOwnFiles() throws IOException {
        SharedContentReceiverActivity denied = open(share("image/jpeg", photo(folder.newFile("cat.jpg"))));
        String[] asked = shadowOf(denied).getLastRequestedPermission().requestedPermissions;
        denied.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Refusing storage access closes the share at once.
        assertTrue(denied.isFinishing());

        SharedContentReceiverActivity webm = open(share("video/webm", folder.newFile("clip.webm")));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permission list asked for earlier is reused; once access is granted, a webm video is
        // refused with the file-processing error.
        webm.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(webm.isFinishing());
        assertEquals(app.getString(R.string.error_processing_file), ShadowToast.getTextOfLatestToast());

        // A picture that is not one closes at the crop step.
        File note = folder.newFile("note.jpg");
        Files.write(note.toPath(), "not a picture".getBytes());
        SharedContentReceiverActivity broken = open(share("image/jpeg", note));
        assertTrue(broken.isFinishing());
        // A file that does not decode as an image closes with the generic error toast rather than
        // the file-processing one.
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        File own = photo(new File(app.getFilesDir(), "private.jpg"));
        SharedContentReceiverActivity refused = open(share("image/jpeg", own));
        assertTrue(refused.isFinishing());
        // A file from the app's own files directory is refused like an unreadable one.
        assertEquals(app.getString(R.string.error_processing_file), ShadowToast.getTextOfLatestToast());

        // A file that cannot be read, and a link from a provider that gives no file path.
        SharedContentReceiverActivity gone = open(share("image/jpeg", new File(folder.getRoot(), "gone.jpg")));
        assertTrue(gone.isFinishing());
        // A path that does not exist closes with the file-processing error.
        assertEquals(app.getString(R.string.error_processing_file), ShadowToast.getTextOfLatestToast());
        Uri link = Uri.parse("content://media/external/images/media/1");
        // The cursor has no column for a file path and no rows, so the content URI cannot be
        // turned into a local file.
        shadowOf(app.getContentResolver()).setCursor(link, new BaseCursor() {
            @Override public int getColumnIndex(String column) { return -1; }

            @Override public boolean moveToFirst() { return false; }

            @Override public void close() {}
        });
        SharedContentReceiverActivity linked = open(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, link));
        assertTrue(linked.isFinishing());
        // Such a link is refused with its own message about cloud files.
        assertEquals(app.getString(R.string.error_cloud_file_shared), ShadowToast.getTextOfLatestToast());
        // None of the refused shares left a saved item behind.
        assertTrue(store().isEmpty());
    }
}
