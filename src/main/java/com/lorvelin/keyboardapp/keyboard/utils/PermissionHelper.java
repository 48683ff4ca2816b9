package com.lorvelin.keyboardapp.keyboard.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.lorvelin.keyboardapp.KeyboardappApplication;

/**
 * Asks for runtime permissions from the keyboard, which has no activity of its own to ask from.
 */
public class PermissionHelper {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_REQUEST_CODE = "requestCode";
    // Storage permission for saving the keyboard player's clip.
    public static final int REQUEST_SAVE_VIDEO = 1;

    /**
     * The application context is enough; the dialog comes from RequestActivity, not from the
     * keyboard.
     */
    public static void requestPermissions(KeyboardappApplication app, String[] permissions,
                                          int requestCode) {
        // NEW_TASK is required, since the activity is started from a non-activity context.
        Intent intent = new Intent(app, RequestActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_REQUEST_CODE, requestCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /**
     * Transparent activity that only shows the system permission dialog. Once the storage
     * permission is granted the keyboard player saves its clip.
     */
    public static class RequestActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A re-created activity keeps the dialog that is already open.
            if (savedInstanceState == null) {
                ActivityCompat.requestPermissions(this,
                        getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                        getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                               int[] grantResults) {
            // switcher is null when the keyboard is not running; the clip is then not saved,
            // though the permission stays granted.
            KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
            // Only the first permission's answer is checked, so ask for the storage permission
            // first.
            if (requestCode == REQUEST_SAVE_VIDEO && switcher != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switcher.getVideoPlayerView().saveVideoToGalleryOnlyWithCompletedStatus();
            }
            // Finishes whatever the answer, so the transparent activity never stays over the
            // screen.
            finish();
        }
    }
}
