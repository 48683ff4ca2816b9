/*
 * Connects VideoPlayerView to its layout. The constructor looks up each required view by id under
 * the source view, casts it and stores it in the target's fields. It also gives the four buttons
 * click listeners that forward to onButtonClicked. unbind reverses this by nulling those fields
 * and removing the listeners, and it can run only once.
 */
package com.lorvelin.keyboardapp.keyboard.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.ui.utils.DownloadProgressSnackbar;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class VideoPlayerView_ViewBinding implements Unbinder {
  private VideoPlayerView target;

  /**
   * The button views are kept here so unbind can still remove their listeners after it has cleared
   * the target's fields.
   */
  private View closeButtonView;
  private View switchButtonView;
  private View sendButtonView;
  private View saveButtonView;

  @UiThread
  public VideoPlayerView_ViewBinding(VideoPlayerView target) {
    // With one argument, the target view itself is the root searched for every id.
    this(target, target);
  }

  @UiThread
  public VideoPlayerView_ViewBinding(final VideoPlayerView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, and the quoted text names the field in
    // that error.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onButtonClicked'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", ImageButton.class);
    closeButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and passes the rest to doClick; all four
    // buttons share onButtonClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchButton, "field 'switchButton' and method 'onButtonClicked'");
    target.switchButton = Utils.castView(view, R.id.switchButton, "field 'switchButton'", ImageButton.class);
    switchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'onButtonClicked'");
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", ImageButton.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", ImageButton.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClicked(clickedView);
      }
    });
    // These four views need no listener, so only the typed lookup is done.
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gifImageView'", ImageView.class);
    target.gifContainer = Utils.findRequiredViewAsType(source, R.id.gifContainer, "field 'gifContainer'", RelativeLayout.class);
    target.preloader = Utils.findRequiredViewAsType(source, R.id.preloader, "field 'preloader'", CircularProgressView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'progressView'", DownloadProgressSnackbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerView target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.closeButton = null;
    target.switchButton = null;
    target.sendButton = null;
    target.saveButton = null;
    target.gifImageView = null;
    target.gifContainer = null;
    target.preloader = null;
    target.progressView = null;

    // Clearing the listeners on the kept button views stops them from calling back into the
    // unbound VideoPlayerView.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    switchButtonView.setOnClickListener(null);
    switchButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
