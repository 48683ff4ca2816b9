/*
 * Checks the device-linking page of the docs tab against the test server. The page must show this
 * device's user id as its code and share it as plain text, and it must refuse a blank code. A
 * login with another device's code must switch the shown id and bring that device's content into
 * the local Realm. openProfile opens MainActivity on docs and moves the pager to page 2, and
 * enterCode opens the login dialog, types a code and confirms it.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.ui.activities.MainActivity;
import com.lorvelin.keyboardapp.keyboard.domain.AuthManager;
import com.lorvelin.keyboardapp.keyboard.network.services.AuthService;
import com.lorvelin.keyboardapp.keyboard.network.services.CommunityService;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Opens the docs tab on its "LINK A DEVICE" page. */
    private void openProfile() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("state", "docs");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        ((ViewPager) activity.findViewById(R.id.doc_pager)).setCurrentItem(2);
        // Idling after the page change lets the pager create the page before its views are looked
        // up.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shownCode() {
        return ((TextView) activity.findViewById(R.id.code)).getText().toString();
    }

    private void enterCode(String code) {
        activity.findViewById(R.id.login_button).performClick();
        idle();
        // The login dialog is the latest one shown, and its code field and positive button are
        // used directly.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code_field)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void showsAndSharesThisDevicesCode() {
        openProfile();
        // The code shown must equal the id AuthManager holds for this device.
        String code = AuthManager.getUserId(app);
        assertEquals(code, shownCode());
        activity.findViewById(R.id.share_code_button).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The plain-text share carries exactly that code.
        assertEquals(code, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anotherDevicesCodeLogsInAndReloadsItsContentAndABlankCodeIsRefused() throws Exception {
        // The other device, with one photo on the server.
        String other = "otherdevice" + System.nanoTime();
        // Registering the id yields its token, which is then used to create the item and upload to
        // it.
        String token = AuthService.getInstance().register(other).blockingFirst().result.get();
        CommunityService server = CommunityService.getInstance();
        // Creates one item with an empty list and all four flags false; its server id is what the
        // Realm wait looks for later.
        long id = server.create(token, new ArrayList<>(), false, false, false, false).blockingFirst().result.getId();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // A three-byte file is enough to upload as the item's photo.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        server.upload(token, id, photo).blockingFirst();

        openProfile();
        String code = AuthManager.getUserId(app);
        // A code of only spaces must show login_client_error and leave the shown code unchanged.
        enterCode("  ");
        assertEquals(activity.getString(R.string.login_client_error), ShadowToast.getTextOfLatestToast());
        assertEquals(code, shownCode());

        enterCode(other);
        // Opens a Realm with the default configuration to look for the other device's item.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        // Waits up to 10000 ms for a Content row whose serverId is the uploaded item's id.
        TestServer.idleUntil(() -> realm.where(Content.class).equalTo("serverId", id).findFirst() != null, 10000);
        assertEquals(other, shownCode());
        // The stored id is now the other device's, not this one's.
        assertEquals(other, AuthManager.getUserId(app));
    }
}
