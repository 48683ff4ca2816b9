/*
 * Camera capture screen that lets the user pick library, video or photo mode, capture, toggle the
 * flash and reverse the camera, and then hands the result to the hosting activity. Clicks are
 * forwarded to RecordPresenter, which calls back through the RecordView methods here to update the
 * timer, the buttons, the mode panel and the processing overlay. Views are bound before the
 * presenter receives the CameraView in onCreateView, and resume, pause and destroy are passed on
 * to the presenter. The host activity must implement OnInteractionRecordListener, which receives
 * the chosen mode and file when recording finishes.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.RecordView;
import com.lorvelin.keyboardapp.community.ui.utils.BackgroundDrawableSetter;
import com.lorvelin.keyboardapp.community.ui.utils.OnInteractionRecordListener;
import com.lorvelin.keyboardapp.community.ui.utils.ProcessingView;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;
import com.otaliastudios.cameraview.CameraView;

import java.io.File;

public class RecordFragment extends MvpAppCompatFragment implements RecordView {

    /**
     * Opacity of the mode buttons that are not selected; setStatePanel gives the selected one full
     * opacity.
     */
    private float ALPHA_BUTTON_VALUE = 0.45f;
    /**
     * Set by showProcessing and cleared by hideProcessing; while it is true, onClick ignores every
     * bound button.
     */
    private boolean isProcessing = false;

    /**
     * Package-private so RecordFragment$$PresentersBinder can assign it; that binder creates it
     * with new RecordPresenter().
     */
    @InjectPresenter
    RecordPresenter mPresenter;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDetach.
     */
    private Unbinder unbinder;
    @BindView(R.id.library_state_button)
    Button libraryStateButton;
    @BindView(R.id.video_state_button)
    Button videoStateButton;
    @BindView(R.id.photo_state_button)
    Button photoStateButton;

    @BindView(R.id.camera)
    CameraView camera;

    @BindView(R.id.camera_start)
    ImageButton captureButton;

    @BindView(R.id.camera_flash)
    ImageView flashButton;
    @BindView(R.id.camera_reverse)
    ImageView reverseButton;
    @BindView(R.id.closeButton)
    ImageButton closeButton;
    @BindView(R.id.processing_view)
    ProcessingView processingView;

    @BindView(R.id.record_countdown_timer)
    TextView recordTimer;

    /**
     * The host activity, set in onAttach and cleared in onDetach; finishRecording and the close
     * button depend on it.
     */
    private OnInteractionRecordListener mListener;

    private boolean hasFlash;

    /**
     * Request code passed to startActivityForResult so that onActivityResult can recognise the
     * picker's result.
     */
    private final int GALLERY_OPEN = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_record, container, false);
        // Binding must happen first, because checkDeviceHasFlash and the presenter both use view
        // fields that are null until now.
        unbinder = ButterKnife.bind(this, view);
        checkDeviceHasFlash();
        // The presenter receives the bound CameraView and drives the camera through it.
        mPresenter.onCreate(camera);
        return view;
    }

    @OnClick({R.id.camera_start,
            R.id.closeButton,
            R.id.video_state_button,
            R.id.camera_flash,
            R.id.camera_reverse,
            R.id.photo_state_button,
            R.id.library_state_button
    })
    public void onClick(View v) {
        // While the processing overlay runs, clicks are dropped, so the mode, capture, flash,
        // reverse and close buttons all do nothing.
        if (!isProcessing) {
            switch (v.getId()) {
                case R.id.closeButton:
                    mListener.onClose();
                    break;
                case R.id.camera_start:
                    mPresenter.onCapture();
                    break;
                case R.id.camera_reverse:
                    mPresenter.onReverseCam();
                    break;
                case R.id.camera_flash:
                    mPresenter.onFlash();
                    break;
                case R.id.library_state_button:
                    mPresenter.changeState(RecordPresenter.State.LIBRARY);
                    break;
                case R.id.video_state_button:
                    mPresenter.changeState(RecordPresenter.State.VIDEO);
                    break;
                case R.id.photo_state_button:
                    mPresenter.changeState(RecordPresenter.State.PHOTO);
                    break;
            }
        }
    }


    private void checkDeviceHasFlash() {
        // The flash button is enabled only when the device reports a camera flash, and it always
        // starts unselected (off).
        hasFlash = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        flashButton.setSelected(false);
        flashButton.setEnabled(hasFlash);
    }

    @Override
    public void changeRecordState(boolean isRecording) {
        // Starting a recording shows the timer reset to 00:00, swaps the capture button to its
        // stop drawable and hides close, so the screen cannot be closed mid-recording; stopping
        // reverses each step.
        if (isRecording) {
            recordTimer.setVisibility(View.VISIBLE);
            recordTimer.setText("00:00");
            setStopDrawable();
            hideCloseButton();
        } else {
            recordTimer.setVisibility(View.GONE);
            setRecordDrawable();
            showCloseButton();
        }
        // The mode buttons are disabled for the length of a recording and re-enabled afterwards.
        toggleEnablingStateButtons(isRecording);
    }

    private void setStopDrawable() {
        BackgroundDrawableSetter.setBackground(getContext(), captureButton, R.drawable.record_on);
    }

    private void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    private void setRecordDrawable() {
        BackgroundDrawableSetter.setBackground(getContext(), captureButton, R.drawable.record);
    }

    private void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    private void toggleEnablingStateButtons(boolean isRecording) {
        videoStateButton.setEnabled(!isRecording);
        photoStateButton.setEnabled(!isRecording);
        libraryStateButton.setEnabled(!isRecording);
    }

    @Override
    public void finishRecording(final File recordedFile) {
        // The mode and file are given to the listener before onNext, so the next step already has
        // them when it runs.
        mListener.setRecordState(mPresenter.state);
        mListener.setRecordedFile(recordedFile);
        mListener.onNext();
    }

    @Override
    public void setRecordButtonEnabled(boolean enabled) {
        captureButton.setEnabled(enabled);
    }

    @Override
    public void cameraSwitched(boolean isBackCamera) {
    }

    @Override
    public void flashEnabled(boolean isEnabled) {
    }

    @Override
    public void setStatePanel() {
        // Every mode button is dimmed first and only the current one is restored; for example,
        // with state VIDEO the video button is at 1.0 and library and photo are at 0.45.
        setAllStateButtonAlpha();
        switch (mPresenter.state) {
            case LIBRARY:
                libraryStateButton.setAlpha(1F);
                break;
            case VIDEO:
                videoStateButton.setAlpha(1F);
                break;
            case PHOTO:
                photoStateButton.setAlpha(1F);
                break;
        }
    }

    private void setAllStateButtonAlpha() {
        libraryStateButton.setAlpha(ALPHA_BUTTON_VALUE);
        videoStateButton.setAlpha(ALPHA_BUTTON_VALUE);
        photoStateButton.setAlpha(ALPHA_BUTTON_VALUE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail at once with a
        // RuntimeException.
        if (context instanceof OnInteractionRecordListener) {
            mListener = (OnInteractionRecordListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Unbinding nulls all bound view fields and removes their click listeners, so no view
        // method may be called after this.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    public boolean isRecording() {
        return mPresenter.isRecording();
    }

    @Override
    public void showProcessing() {
        isProcessing = true;
        processingView.run();
    }

    @Override
    public void hideProcessing() {
        isProcessing = false;
        processingView.stop();
    }

    @Override
    public void updateTimerOnUiThread(String time) {
        // The text change is posted to the UI thread, so callers running on another thread can
        // update the timer.
        getActivity().runOnUiThread(() -> recordTimer.setText(time));
    }

    @Override
    public void setFlashActive(boolean isActive) {
        flashButton.setSelected(isActive);
    }

    @Override
    public void requestPermission() {
        // The request goes through the activity, so its permission result is delivered to the
        // activity rather than to this fragment.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                4);
    }

    @Override
    public void importFromLibrary() {
        Intent pickIntent;
        // Below API 19 the picker uses ACTION_PICK on external images with one combined type
        // string. From API 19 on it uses ACTION_GET_CONTENT with openable content, listing mp4
        // video and any image in EXTRA_MIME_TYPES. Both paths use GALLERY_OPEN.
        if (Build.VERSION.SDK_INT < 19) {
            pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("video/mp4 image/*");
            startActivityForResult(pickIntent, GALLERY_OPEN);
        } else {
            pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            pickIntent.setType("video/mp4|image/*");
            String[] mimeTypes = {"video/mp4", "image/*"};
            pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            startActivityForResult(pickIntent, GALLERY_OPEN);
        }
    }

    /**
     * Tells the user that library access was not granted and falls back to video mode.
     */
    public void onFailedPermissionsRequest() {
        SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(getContext(),
                getResources().getString(R.string.permissions_not_granted_library_text), 1200);
        snackbarWrapper.show();
        mPresenter.changeState(RecordPresenter.State.VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a gallery result that carries data goes to the presenter; any other request code or
        // a null result switches back to video mode.
        if (requestCode == GALLERY_OPEN && data != null) {
            mPresenter.fromGalleryRequest(data);
        } else {
            mPresenter.changeState(RecordPresenter.State.VIDEO);
        }
    }

    @Override
    public void setFlashEnabled(boolean active) {
        // Turning the flash control on or off always resets it to unselected.
        flashButton.setEnabled(active);
        flashButton.setSelected(false);
    }

    @Override
    public void setReverseEnabled(boolean active) {
        reverseButton.setEnabled(active);
    }
}
