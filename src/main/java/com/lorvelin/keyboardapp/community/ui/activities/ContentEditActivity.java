/*
 * Lets the user edit or delete an existing content item's flags and tags. onCreate injects
 * dependencies, reads the content id from the intent and copies the stored item's flags, tags and
 * file into fields. It then shows ContentEditFragment, which reads and writes those fields through
 * the listener getters and setters. Edits stay in these fields until saveEditedData writes them
 * locally and sends the item to the server. The dontSave flag blocks that write after a delete
 * starts, or when the screen is closed with data that cannot be saved.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordPresenter;
import com.lorvelin.keyboardapp.community.ui.fragments.ContentEditFragment;
import com.lorvelin.keyboardapp.community.ui.utils.OnInteractionRecordListener;
import com.lorvelin.keyboardapp.community.ui.utils.OnSaveEditedContentListener;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class ContentEditActivity extends PopoverShowingActivity implements OnInteractionRecordListener,
        OnSaveEditedContentListener {
    /**
     * Required intent extra; parseIntent throws if it is missing.
     */
    public static final String INTENT_EXTRA_CONTENT_ID = "contentId";
    public static final String ARGUMENT_IS_PROCESSING = "isProcessing";

    @Inject
    ContentRepository contentRepository;
    @Inject
    ContentNetworkManager contentNetworkManager;

    private Content content;
    private boolean isMandatory;
    private boolean isMuted;
    private boolean isShared;
    private boolean isAllowedForStart;
    private ArrayList<String> tags = new ArrayList<>();
    private File contentFile;

    /**
     * Never reset, so the invalid-data warning on back press appears at most once per activity
     * instance.
     */
    private boolean warningWasShown = false;
    private ContentEditFragment contentEditFragment;
    /**
     * Set by deleteContent, onDoneClicked and onBackPressed; while true, saveEditedData does
     * nothing.
     */
    private boolean dontSave;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);
        // Must run before initContentFields, which reads contentRepository; until then the field
        // is null.
        KeyboardappApplication.getAppComponent().inject(this);
        String contentId = parseIntent(getIntent());
        initContentFields(contentId);
        setFragment();
    }

    /**
     * The activity fields start as the stored values, so an untouched setting is written back
     * unchanged when saving.
     */
    private void initContentFields(String contentId) {
        content = contentRepository.findById(contentId);
        isMandatory = content.isMandatory();
        isMuted = content.isMuted();
        isShared = content.isShared();
        isAllowedForStart = content.isAllowedForStart();
        // Starts as the item's local file; setRecordedFile may replace it later.
        contentFile = new File(content.getLocalFilePath());
        tags = content.getTags();
    }

    private void setFragment() {
        contentEditFragment = new ContentEditFragment();
        Bundle arguments = new Bundle();
        // The fragment gets the item's processing state as an argument, since it is built with a
        // no-argument constructor.
        arguments.putBoolean(ARGUMENT_IS_PROCESSING, content.isProcessing());
        contentEditFragment.setArguments(arguments);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_wrapper, contentEditFragment)
                .commit();
    }

    private String parseIntent(Intent intent) {
        String contentId = intent.getStringExtra(INTENT_EXTRA_CONTENT_ID);
        if (contentId == null) {
            throw new IllegalArgumentException("Content id should be passed in intent");
        }
        return contentId;
    }

    /**
     * The processing flag is read from the content unchanged, while the other values come from the
     * edited fields. A failed local transaction is only logged. editItem is called right after the
     * repository call starts, without waiting for its result.
     */
    @Override public void saveEditedData() {
        if (!dontSave) {
            contentRepository.updateSyncWithoutFileDelete(content, tags, isShared, isMuted, isMandatory,
                    isAllowedForStart, content.isProcessing(), new ContentRepository.TransactionObserver() {
                        @Override public void onTransactionSuccess() {}

                        @Override public void onTransactionError(Throwable error) {
                            Timber.e("Error during saving: %s", error.getMessage());
                        }
                    });
            contentNetworkManager.editItem(content);
        }
    }

    /**
     * Example: if isAllowedForStart is false and tags is empty, a 1200 ms snackbar is shown and
     * the screen stays open. Otherwise dontSave is cleared and the activity finishes.
     */
    @Override public void onDoneClicked() {
        if (cannotSave()) {
            SnackbarWrapper.make(this, getString(R.string.error_saving_invalid_content), 1200)
                    .show();
        } else {
            dontSave = false;
            finish();
        }
    }


    /**
     * dontSave is set first, so saveEditedData writes nothing once a delete has started, whether
     * it succeeds or fails.
     */
    @Override public void deleteContent() {
        dontSave = true;
        contentEditFragment.showProcessing();
        contentNetworkManager.deleteItem(content.getServerId(), new ContentRepository.TransactionObserver() {
            @Override public void onTransactionSuccess() {
                // The local record is deleted only after the server delete succeeds. If either
                // step fails, the spinner is hidden and the activity stays open.
                contentRepository.delete(content.getServerId(), new ContentRepository.TransactionObserver() {
                    @Override public void onTransactionSuccess() {
                        contentEditFragment.hideProcessing();
                        finish();
                    }

                    @Override public void onTransactionError(Throwable error) {
                        contentEditFragment.hideProcessing();
                        SnackbarWrapper
                                .make(ContentEditActivity.this, getString(R.string.error), 1200)
                                .show();
                    }
                });
            }

            @Override public void onTransactionError(Throwable error) {
                // Server errors go to RestService's shared handler instead of the generic snackbar
                // used for local failures.
                RestService.handleRequestError(error, ContentEditActivity.this);
                contentEditFragment.hideProcessing();
            }
        });
    }

    @Override public void onClose() {
        throw new UnsupportedOperationException();
    }

    @Override public void onNext() {
        throw new UnsupportedOperationException();
    }

    @Override public void onDone() {
        throw new UnsupportedOperationException();
    }

    @Override public void setRecordedFile(File file) {
        contentFile = file;
    }

    @Override public File getRecordedFile() {
        return contentFile;
    }

    @Override public void setMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    @Override public void setMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    @Override public void setShared(boolean isShared) {
        this.isShared = isShared;
    }

    @Override public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    @Override public boolean getMandatory() {
        return isMandatory;
    }

    @Override public boolean getMuted() {
        return isMuted;
    }

    @Override public boolean getShared() {
        return isShared;
    }

    @Override public ArrayList<String> getTags() {
        return tags;
    }

    @Override public String getContentType() {
        return content.getType();
    }

    /**
     * Only the exact type string "video" maps to VIDEO; every other type maps to PHOTO.
     */
    @Override public RecordPresenter.State getRecordState() {
        return getContentType().equals("video") ? RecordPresenter.State.VIDEO : RecordPresenter.State.PHOTO;
    }

    @Override public void setRecordState(RecordPresenter.State state) {
        throw new UnsupportedOperationException();
    }

    @Override public boolean getAllowedForStart() {
        return isAllowedForStart;
    }

    @Override public void setAllowedForStart(boolean isAllowedForStart) {
        this.isAllowedForStart = isAllowedForStart;
    }

    @Override public void onBackPressed() {
        // Pulls the fragment's current input into the activity fields first, so cannotSave checks
        // the latest values.
        contentEditFragment.spillContentToActivity();
        // The first back press with invalid data only warns; the next one closes without saving
        if (cannotSave() && !warningWasShown) {
            SnackbarWrapper.make(this, getString(R.string.error_closing_content_edit_with_invalid_data),
                    2400).show();
            warningWasShown = true;
        } else {
            // Example: tags is empty and isAllowedForStart is false. The first press showed the
            // warning, so this second press sets dontSave to true and closes without saving. With
            // valid data, dontSave becomes false.
            dontSave = cannotSave();
            super.onBackPressed();
        }
    }

    /**
     * Content can be saved if it is allowed for start or has at least one tag. Example:
     * isAllowedForStart false with tags ["a"] returns false, so saving is allowed.
     */
    private boolean cannotSave() {
        return !isAllowedForStart && (tags.size() == 0);
    }
}
