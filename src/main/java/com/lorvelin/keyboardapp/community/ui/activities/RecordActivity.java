/*
 * Hosts a three-step content flow (record, crop and info) in one fragment container and returns a
 * result code to its caller. The presenter picks the step through changeViewState and calls back
 * setFragment, which swaps the fragment and remembers it in currentFragment. onClose, onNext and
 * onBackPressed then branch on that fragment's type to move between steps or to finish. The record
 * options, tags, recorded file and content type are kept in this activity and exposed through the
 * interface getters and setters. They are saved to and restored from the instance-state bundle
 * together with the presenter's current step, and subclasses hook the start step, the view-state
 * start and the storage-permission handling through the protected methods.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordActivityPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.RecordActivityView;
import com.lorvelin.keyboardapp.community.ui.fragments.ContentInfoFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.CropFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.RecordFragment;
import com.lorvelin.keyboardapp.community.ui.utils.OnInteractionRecordListener;

import java.io.File;
import java.util.ArrayList;

public class RecordActivity extends PopoverShowingActivity implements RecordActivityView, OnInteractionRecordListener {

    /**
     * These are bundle keys; each one written in onSaveInstanceState is read back in onCreate
     * under the same key.
     */
    private static final String ACTIVITY_STATE = "state";
    private static final String RECORDED_FILE = "recordedFile";
    private static final String MANDATORY = "mandatory";
    private static final String MUTED = "muted";
    private static final String SHARED = "shared";
    private static final String ALLOWED_FOR_START = "allowedForStart";
    private static final String TAGS = "tags";
    private static final String RECORD_STATE = "recordState";

    /**
     * Result codes passed to setResult just before finish: onDone sends SUCCESS, and leaving the
     * record step sends BACK or WIPE_REVIEW.
     */
    public static final int RESULT_CODE_WIPE_REVIEW = 4;
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_FAIL = 2;
    public static final int RESULT_CODE_BACK = 3;

    /**
     * String forms of RecordPresenter.State, stored in mRecordState and the bundle;
     * recordStateToString and stringToRecordState convert between them.
     */
    private static final String PHOTO_STATE = "photo";
    private static final String VIDEO_STATE = "video";
    private static final String LIBRARY_STATE = "library";

    /* Instance attributes */

    private Fragment currentFragment;

    /**
     * This field is filled in by the MVP library through RecordActivity$$PresentersBinder, which
     * needs it to stay package-visible.
     */
    @InjectPresenter
    RecordActivityPresenter mPresenter;

    protected File mRecordedFile;

    /**
     * These defaults are the same values onClose restores when leaving the crop step, and the same
     * values onCreate falls back to when a key is missing from the bundle.
     */
    private boolean isAllowedForStart = false;
    private boolean isMandatory = true;
    private boolean isMuted = false;
    private boolean isShared = true;
    private ArrayList<String> tags = new ArrayList<>();

    /**
     * This is never null: it starts as the video name, recordStateToString only returns one of the
     * three names, and the bundle read falls back to the current value.
     */
    protected String mRecordState = VIDEO_STATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        // The start step comes from initPreviousState ("record" here, but overridable). On
        // recreation the saved step wins, and its fallback is "record" even when a subclass
        // overrides the start step.
        String prevState = initPreviousState();
        if (savedInstanceState != null) {
            prevState = savedInstanceState.getString(ACTIVITY_STATE, "record");

            String recordedFilePath = savedInstanceState.getString(RECORDED_FILE, null);

            if (recordedFilePath != null) {
                mRecordedFile = new File(recordedFilePath);
            }

            isMandatory = savedInstanceState.getBoolean(MANDATORY, true);
            isMuted = savedInstanceState.getBoolean(MUTED, false);
            isShared = savedInstanceState.getBoolean(SHARED, true);
            isAllowedForStart = savedInstanceState.getBoolean(ALLOWED_FOR_START, false);
            // getStringArrayList gives null when the key is absent, which happens when tags was
            // null at save time, hence the reset below.
            tags = savedInstanceState.getStringArrayList(TAGS);

            if (tags == null) {
                tags = new ArrayList<>();
            }

            mRecordState = savedInstanceState.getString(RECORD_STATE, mRecordState);
        }
        // Runs last, after every field is restored, and hands the step to the presenter through
        // the overridable initViewState.
        initViewState(prevState);
    }

    protected void initViewState(String prevState) {
        mPresenter.changeViewState(prevState);
    }

    @NonNull
    protected String initPreviousState() {
        return "record";
    }

    @Override
    public <T> void setFragment(T fragment) {
        // Removes the previous fragment and pops one back-stack entry before replacing the content
        // of fragment_wrapper. The argument must be a support Fragment or the casts throw
        // ClassCastException. commit is asynchronous, but currentFragment is updated at once, so
        // the navigation checks see the new step right away.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.remove(currentFragment);
            getSupportFragmentManager().popBackStack();
        }
        fragmentTransaction.replace(R.id.fragment_wrapper, (Fragment) fragment);
        fragmentTransaction.commit();
        currentFragment = (Fragment) fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the presenter's current step so that onCreate can hand it back to changeViewState.
        outState.putString(ACTIVITY_STATE, mPresenter.getCurrentState());

        if (mRecordedFile != null) {
            outState.putString(RECORDED_FILE, mRecordedFile.getAbsolutePath());
        }

        outState.putBoolean(MANDATORY, isMandatory);
        outState.putBoolean(MUTED, isMuted);
        outState.putBoolean(SHARED, isShared);
        outState.putBoolean(ALLOWED_FOR_START, isAllowedForStart);
        if (tags != null) {
            outState.putStringArrayList(TAGS, tags);
        }
        outState.putString(RECORD_STATE, mRecordState);
    }

    @Override
    public void onClose() {
        // Backs up one step. From record it finishes with BACK; from crop it resets every record
        // option to its field default and returns to record; from info it returns to crop. With
        // any other fragment, or none, it does nothing.
        if (currentFragment instanceof RecordFragment) {
            setResult(RESULT_CODE_BACK);
            finish();
        } else if (currentFragment instanceof CropFragment) {
            setTags(new ArrayList<>());
            setAllowedForStart(false);
            setShared(true);
            setMuted(false);
            setMandatory(true);
            mPresenter.changeViewState("record");
        } else if (currentFragment instanceof ContentInfoFragment) {
            mPresenter.changeViewState("crop");
        }
    }

    @Override
    public void onNext() {
        // Moves forward from record to crop to info; from info, or with no fragment, nothing
        // happens here and onDone ends the flow instead.
        if (currentFragment instanceof RecordFragment) {
            mPresenter.changeViewState("crop");
        } else if (currentFragment instanceof CropFragment) {
            mPresenter.changeViewState("info");
        }
    }

    @Override
    public void onDone() {
        setResult(RESULT_CODE_SUCCESS);
        finish();
    }

    @Override
    public void setRecordedFile(File file) {
        mRecordedFile = file;
    }

    @Override
    public File getRecordedFile() {
        return mRecordedFile;
    }

    @Override
    public void setMandatory(boolean mandatory) {
        isMandatory = mandatory;
    }

    @Override
    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    @Override
    public void setShared(boolean shared) {
        isShared = shared;
    }

    @Override
    public boolean getMuted() {
        return isMuted;
    }

    @Override
    public boolean getShared() {
        return isShared;
    }

    @Override
    public void setTags(ArrayList<String> tags) {
        // Stores the caller's list itself, so later changes to that list show up here; a null list
        // is kept as it is and skipped when saving.
        this.tags = tags;
    }

    @Override
    public boolean getMandatory() {
        return isMandatory;
    }

    @Override
    public boolean getAllowedForStart() {
        return isAllowedForStart;
    }

    @Override
    public void setAllowedForStart(boolean allowedForStart) {
        isAllowedForStart = allowedForStart;
    }

    @Override
    public ArrayList<String> getTags() {
        // Returns the live list, not a copy.
        return tags;
    }

    @Override
    public String getContentType() {
        // The content type is the record-state name, for example "photo" after
        // setRecordState(PHOTO).
        return mRecordState;
    }

    @Override
    public void onBackPressed() {
        // Outside the record step, back acts like onClose. Inside it, a recording in progress ends
        // with BACK, and otherwise the activity ends with WIPE_REVIEW.
        if (!(currentFragment instanceof RecordFragment)) {
            onClose();
        } else if (((RecordFragment) currentFragment).isRecording()) {
            setResult(RESULT_CODE_BACK);
            finish();
        } else {
            setResult(RESULT_CODE_WIPE_REVIEW);
            finish();
        }
    }

    @Override
    public RecordPresenter.State getRecordState() {
        return stringToRecordState(mRecordState);
    }

    @Override
    public void setRecordState(RecordPresenter.State state) {
        mRecordState = recordStateToString(state);
    }

    protected String recordStateToString(RecordPresenter.State state) {
        String stateName;
        // state must not be null, because switching on a null enum throws NullPointerException;
        // the default branch maps any other constant to the video name.
        switch (state) {
            case PHOTO:
                stateName = PHOTO_STATE;
                break;
            case VIDEO:
                stateName = VIDEO_STATE;
                break;
            case LIBRARY:
                stateName = LIBRARY_STATE;
                break;
            default:
                stateName = VIDEO_STATE;
                break;
        }
        return stateName;
    }

    private RecordPresenter.State stringToRecordState(String state) {
        RecordPresenter.State recordState;
        // The three known names map back to their constants, and any other string gives VIDEO.
        switch (state) {
            case PHOTO_STATE:
                recordState = RecordPresenter.State.PHOTO;
                break;
            case VIDEO_STATE:
                recordState = RecordPresenter.State.VIDEO;
                break;
            case LIBRARY_STATE:
                recordState = RecordPresenter.State.LIBRARY;
                break;
            default:
                recordState = RecordPresenter.State.VIDEO;
                break;
        }
        return recordState;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 4 is the one SharedContentReceiverActivity passes to requestPermissions;
        // results for any other code are ignored.
        if (requestCode == 4) {
            boolean isGranted = false;
            // Counts as granted if any READ_EXTERNAL_STORAGE entry was granted. An empty result
            // array, as when the request is interrupted, counts as rejected.
            for (int i = 0; i < grantResults.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                }
            }

            // By default only the record step handles the result, because both handlers below cast
            // currentFragment to RecordFragment; subclasses that override them must override this
            // check as well.
            if (!shouldIgnorePermissionResult()) {
                if (!isGranted) {
                    notifyStorePermissionRejected();
                } else {
                    onStorePermissionGranted();
                }
            }
        }
    }

    protected boolean shouldIgnorePermissionResult() {
        return !(currentFragment instanceof RecordFragment);
    }

    protected void onStorePermissionGranted() {
        ((RecordFragment) currentFragment).importFromLibrary();
    }

    protected void notifyStorePermissionRejected() {
        ((RecordFragment) currentFragment).onFailedPermissionsRequest();
    }
}
