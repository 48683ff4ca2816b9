/*
 * Takes a file shared to the app with ACTION_SEND, copies it into the app's content storage as the
 * recorded file, and runs the inherited flow from the crop step instead of recording. The intent
 * is parsed and storage permission is checked before super.onCreate, because initViewState, called
 * from there, only starts the presenter once permission is held; otherwise the step waits in
 * lastState. A later grant arrives through onRequestPermissionsResult and
 * onStorePermissionGranted, which extract the file and then start the view state, while a refusal
 * finishes the activity. Any failure taking the file shows a snackbar and finishes.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordPresenter;
import com.lorvelin.keyboardapp.community.ui.fragments.RecordFragment;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;
import com.lorvelin.keyboardapp.keyboard.utils.ContentFileUtils;
import com.lorvelin.keyboardapp.keyboard.utils.FileController;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import timber.log.Timber;

public class SharedContentReceiverActivity extends RecordActivity {

    /**
     * These fields are filled by parseShareIntent, which must run before any extraction reads
     * them.
     */
    private String action;
    private String type;
    private Intent intent;

    private String lastState;
    /**
     * Stays false until permission is known to be held; after a late grant the extraction path
     * sets it, which lets initViewState through.
     */
    private boolean hasPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: extraction reads the intent fields, and hasPermission must be set
        // before super.onCreate reaches initViewState. On recreation the extraction runs again
        // before the saved fields are restored, so a saved recorded-file path replaces the one set
        // here.
        parseShareIntent();
        initCheckFromPermission();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewState(String prevState) {
        // Keeps the step so it can still be started after a late permission grant.
        lastState = prevState;
        if (hasPermission) {
            super.initViewState(prevState);
        }
    }

    private void initCheckFromPermission() {
        /* Check storage permission at runtime */
        if (Build.VERSION.SDK_INT >= 23) {
            // Below API 23 permissions are granted at install time, so both branches that find
            // permission extract at once. Request code 4 matches the check in
            // onRequestPermissionsResult.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
                extractDataFromIntent();  /* Start immediately */
            } else {
                /* Request permission by dialog */
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        4);
            }
        } else {
            hasPermission = true;
            extractDataFromIntent();  /* Start immediately */
        }
    }

    private void parseShareIntent() {
        intent = getIntent();
        action = intent.getAction();
        type = intent.getType();
    }

    private void extractDataFromIntent() {
        // Only ACTION_SEND with a MIME type and an EXTRA_STREAM uri is handled; otherwise nothing
        // is copied and no record state is set.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            /* Data received from intent */
            Uri dataUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (dataUri != null) {
                // Content uris go through the media store lookup; any other scheme is parsed as a
                // file URI.
                if (dataUri.toString().startsWith("content")) {
                    /* Copy content to app storage dir if succeeded */
                    try {
                        getFileFromContentUri(dataUri);
                    } catch (IllegalArgumentException e) {
                        /* Content has no local file path */
                        e.printStackTrace();
                        SnackbarWrapper.make(this,
                                getString(R.string.error_cloud_file_shared),
                                1200)
                                .show();

                        finish();
                        return;
                    }
                } else {
                    /* Copy file to app storage dir if succeeded */
                    getFileFromFileUri(dataUri);
                }

                // Both helpers report through mRecordedFile rather than their return values. It
                // holds the copy on success, is nulled on an IOException, and is left unchanged
                // when the source is refused.
                if (mRecordedFile == null) {
                    SnackbarWrapper.make(this,
                            getString(R.string.error_processing_file),
                            1200)
                            .show();

                    finish();
                } else if (type.contains("image")) {
                    setRecordState(RecordPresenter.State.PHOTO);
                } else {
                    setRecordState(RecordPresenter.State.VIDEO);
                }

                // When reached from the permission callback, shows the view state that
                // initViewState held back, once the shared file has been taken.
                if (mRecordedFile != null && !hasPermission) {
                    hasPermission = true;
                    initViewState(lastState);
                }
            }
        }
    }

    @Nullable
    private File getFileFromContentUri(Uri data) {
        File contentFile = null;
        // Only the data column, which holds the file path, is read from the cursor; the file at
        // that path is then copied like a plain file.
        String[] fileColumn = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE};

        Cursor contentCursor = getContentResolver()
                .query(data, fileColumn, null, null, null);

        if (contentCursor != null) {
            // An empty cursor, or one without the data column, gives no path.
            String contentPath;
            try {
                int pathColumnIndex = contentCursor.getColumnIndex(fileColumn[0]);
                contentPath = contentCursor.moveToFirst() && pathColumnIndex >= 0
                        ? contentCursor.getString(pathColumnIndex) : null;
            } finally {
                contentCursor.close();
            }

            if (contentPath == null) {
                throw new IllegalArgumentException("Content link has no file");
            }

            try {
                File sourceFile = new File(contentPath);

                // Sources inside the app's own data directories are refused: nothing is copied and
                // mRecordedFile is left unchanged.
                if (isInAppDataDir(sourceFile)) {
                    return null;
                }

                // Points mRecordedFile at a storage file named after the source, for example
                // "clip.mp4", then copies into it; an IOException nulls it so the caller reports
                // the failure.
                createOutputFile(sourceFile.getName());

                FileController.copy(sourceFile, mRecordedFile);

                contentFile = mRecordedFile;
            } catch (IOException e) {
                e.printStackTrace();
                mRecordedFile = null;
            }
        }
        return contentFile;
    }

    @Nullable
    private File getFileFromFileUri(Uri data) {
        File contentFile = null;
        try {
            // The uri text is converted to a java.net.URI so that File can open it; a malformed
            // string is logged and leaves mRecordedFile unchanged.
            contentFile = new File(new URI(data.toString()));
            String mime = getMimeType(contentFile.getAbsolutePath());

            // A file is accepted only if its extension maps to an image type or exactly to
            // video/mp4, and it lies outside the app's data directories. For example, "a.jpg" maps
            // to image/jpeg and passes, while a name with no known extension gets a null type and
            // is refused.
            if (!isValidMime(mime) || isInAppDataDir(contentFile)) {
                contentFile = null;
            } else {
                createOutputFile(contentFile.getName());

                FileController.copy(contentFile, mRecordedFile);

                contentFile = mRecordedFile;
            }
        } catch (URISyntaxException e) {
            Timber.e(e, "error");
        } catch (IOException e) {
            Timber.e(e, "error");
            mRecordedFile = null;
        }

        return contentFile;
    }

    private String getMimeType(String url) {
        String type = null;
        if (url == null) {
            return null;
        }

        // The MIME type is guessed from the extension alone, not from the file's contents.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private boolean isInAppDataDir(File file) throws IOException {
        // Canonical paths resolve symbolic links and ".." segments before comparing, so a link
        // pointing into the data directory is still caught. The device-protected data directory
        // exists only from API 24, so it is checked only there.
        String path = file.getCanonicalPath();
        if (isUnderDir(path, getApplicationInfo().dataDir)) {
            return true;
        }
        return Build.VERSION.SDK_INT >= 24
                && isUnderDir(path, getApplicationInfo().deviceProtectedDataDir);
    }

    private boolean isUnderDir(String path, String dir) throws IOException {
        if (dir == null) {
            return false;
        }
        String base = new File(dir).getCanonicalPath();
        // Matches the directory itself or anything below it. Appending the separator keeps a
        // sibling such as "/d/appx/a" from matching the base "/d/app".
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    private boolean isValidMime(String mime) {
        // Any image subtype passes, but among videos only mp4 does.
        return mime != null && (mime.contains("image/") ||
                mime.equals("video/mp4"));
    }

    private void createOutputFile(String fileName) throws IOException {
        mRecordedFile = getOutputMediaFile(fileName);
    }

    private File getOutputMediaFile(String fileName) throws IOException {
        return ContentFileUtils.getContentFileByFilename(this, fileName);
    }

    @NonNull
    @Override
    protected String initPreviousState() {
        // Shared content skips recording and opens at the crop step, unless a saved step overrides
        // it in onCreate.
        return "crop";
    }

    @Override
    public <T> void setFragment(T fragment) {
        // Any request to show the record step's fragment ends the activity instead of swapping
        // that fragment in.
        if (fragment instanceof RecordFragment) {
            finish();
        } else {
            super.setFragment(fragment);
        }
    }

    @Override
    protected void notifyStorePermissionRejected() {
        // Without storage access the shared file can't be read, so the activity closes.
        finish();
    }

    @Override
    protected boolean shouldIgnorePermissionResult() {
        // The result is always handled, because these overrides never touch currentFragment, which
        // may not be set yet when the dialog returns.
        return false;
    }

    @Override
    protected void onStorePermissionGranted() {
        // hasPermission is still false at this point, so a successful extraction also starts the
        // view state that was held back.
        extractDataFromIntent();
    }
}
