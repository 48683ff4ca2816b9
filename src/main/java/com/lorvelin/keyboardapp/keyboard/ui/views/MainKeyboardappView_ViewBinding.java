/*
 * Connects MainKeyboardappView to its layout. It finds the list and the plus button in the source
 * view, casts them to their types, and sends plus-button clicks to onButtonClicked through a
 * debouncing listener. unbind undoes all of this once.
 */
package com.lorvelin.keyboardapp.keyboard.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;

public class MainKeyboardappView_ViewBinding implements Unbinder {
  private MainKeyboardappView target;

  private View plusVideoButtonView;

  @UiThread
  public MainKeyboardappView_ViewBinding(MainKeyboardappView target) {
    // The view itself is used as the source, since the layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public MainKeyboardappView_ViewBinding(final MainKeyboardappView target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or has the wrong type, and the description
    // string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.video_preview_panel, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.plusVideoButton, "field 'plusVideoButton' and method 'onButtonClicked'");
    target.plusVideoButton = Utils.castView(view, R.id.plusVideoButton, "field 'plusVideoButton'", ImageButton.class);
    // The button view is kept so unbind can remove the click listener from the same view.
    plusVideoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainKeyboardappView target = this.target;
    // Because target is cleared on the first call, any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.plusVideoButton = null;

    plusVideoButtonView.setOnClickListener(null);
    plusVideoButtonView = null;
  }
}
