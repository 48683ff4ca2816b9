/*
 * Connects CropFragment's annotated fields to views in the inflated layout and routes clicks on
 * the close, next and play buttons to its onClick. Close, next and processing are required, so
 * binding fails on a layout that lacks them. Player, play button, seek bar and photo container are
 * optional and stay null when missing. unbind clears every field and listener it set, and a second
 * call throws.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.ui.utils.ProcessingView;
import com.lorvelin.keyboardapp.community.ui.utils.SeekBar;

public class CropFragment_ViewBinding implements Unbinder {
  private CropFragment target;

  /**
   * The clicked views are kept so that unbind can remove the listeners it attached.
   */
  private View closeButtonView;

  private View nextButtonView;

  private View playButtonView;

  @UiThread
  public CropFragment_ViewBinding(final CropFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", ImageButton.class);
    closeButtonView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.player = Utils.findOptionalViewAsType(source, R.id.record_player, "field 'player'", VideoView.class);
    // Looked up directly because the play button is optional. castView passes a null view through,
    // and the null check below then skips the listener.
    view = source.findViewById(R.id.playButton);
    target.playButton = Utils.castView(view, R.id.playButton, "field 'playButton'", ImageButton.class);
    if (view != null) {
      playButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.processing = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processing'", ProcessingView.class);
    target.seekBar = Utils.findOptionalViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.photoContainer = Utils.findOptionalViewAsType(source, R.id.photo_container, "field 'photoContainer'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CropFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeButton = null;
    target.nextButton = null;
    target.player = null;
    target.playButton = null;
    target.processing = null;
    target.seekBar = null;
    target.photoContainer = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    // Set only when the layout had a play button.
    if (playButtonView != null) {
      playButtonView.setOnClickListener(null);
      playButtonView = null;
    }
  }
}
