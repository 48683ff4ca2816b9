/*
 * Connects RecordFragment's annotated fields to the views of its inflated layout and routes clicks
 * on seven of those views to the fragment's onClick. The constructor looks up each view by id,
 * checks its type, stores it in the fragment and, for clickable views, keeps its own reference to
 * it. unbind nulls the fragment fields and detaches the listeners; it works once, and a second
 * call throws.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.ui.utils.ProcessingView;
import com.otaliastudios.cameraview.CameraView;

public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings have already been released.
   */
  private RecordFragment target;

  /**
   * Separate references to the clickable views let unbind remove their listeners even after the
   * fragment's fields are nulled.
   */
  private View libraryStateButtonView;
  private View videoStateButtonView;
  private View photoStateButtonView;
  private View captureButtonView;
  private View flashButtonView;
  private View reverseButtonView;
  private View closeButtonView;

  @UiThread
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming this field and method if the layout lacks the id; the same
    // pattern repeats for each clickable view below.
    view = Utils.findRequiredView(source, R.id.library_state_button, "field 'libraryStateButton' and method 'onClick'");
    // Checks that the found view is a Button before assigning it to the fragment field.
    target.libraryStateButton = Utils.castView(view, R.id.library_state_button, "field 'libraryStateButton'", Button.class);
    libraryStateButtonView = view;
    // The debouncing listener suppresses rapid repeat clicks and passes the clicked view on, so
    // the fragment can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_state_button, "field 'videoStateButton' and method 'onClick'");
    target.videoStateButton = Utils.castView(view, R.id.video_state_button, "field 'videoStateButton'", Button.class);
    videoStateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_state_button, "field 'photoStateButton' and method 'onClick'");
    target.photoStateButton = Utils.castView(view, R.id.photo_state_button, "field 'photoStateButton'", Button.class);
    photoStateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The camera has no click handler, so it is found and type-checked in one call and no extra
    // reference is kept.
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.camera_start, "field 'captureButton' and method 'onClick'");
    target.captureButton = Utils.castView(view, R.id.camera_start, "field 'captureButton'", ImageButton.class);
    captureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_flash, "field 'flashButton' and method 'onClick'");
    target.flashButton = Utils.castView(view, R.id.camera_flash, "field 'flashButton'", ImageView.class);
    flashButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_reverse, "field 'reverseButton' and method 'onClick'");
    target.reverseButton = Utils.castView(view, R.id.camera_reverse, "field 'reverseButton'", ImageView.class);
    reverseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onClick'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", ImageButton.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The processing overlay and the timer are display-only and, like the camera, keep no local
    // reference.
    target.processingView = Utils.findRequiredViewAsType(source, R.id.processing_view, "field 'processingView'", ProcessingView.class);
    target.recordTimer = Utils.findRequiredViewAsType(source, R.id.record_countdown_timer, "field 'recordTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as released even while the fields below
    // are being nulled.
    this.target = null;

    // After this, any fragment code that touches a bound view field would see null.
    target.libraryStateButton = null;
    target.videoStateButton = null;
    target.photoStateButton = null;
    target.camera = null;
    target.captureButton = null;
    target.flashButton = null;
    target.reverseButton = null;
    target.closeButton = null;
    target.processingView = null;
    target.recordTimer = null;

    // Removing the listeners stops the views from calling back into a fragment whose view fields
    // are already null.
    libraryStateButtonView.setOnClickListener(null);
    libraryStateButtonView = null;
    videoStateButtonView.setOnClickListener(null);
    videoStateButtonView = null;
    photoStateButtonView.setOnClickListener(null);
    photoStateButtonView = null;
    captureButtonView.setOnClickListener(null);
    captureButtonView = null;
    flashButtonView.setOnClickListener(null);
    flashButtonView = null;
    reverseButtonView.setOnClickListener(null);
    reverseButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
