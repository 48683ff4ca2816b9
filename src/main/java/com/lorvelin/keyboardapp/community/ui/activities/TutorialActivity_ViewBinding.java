/*
 * Binds the tutorial activity's navigation bar, skip button, image button, image and two text
 * views to its fields, and forwards skip clicks to the activity's onClick. The skip view is also
 * kept separately so that unbind can detach its listener. unbind clears the fields, then removes
 * the listener, and throws if called twice.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;

/**
 * Finds the activity's views, assigns them to its fields and routes the skip click to onClick.
 */
public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  /**
   * Kept so that unbind can remove the click listener after the skipButton field has already been
   * cleared.
   */
  private View skipButtonView;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    // Found first as a plain view because it serves both as the skipButton field and as the click
    // source; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'skipButton' and method 'onClick'");
    target.skipButton = Utils.castView(view, R.id.skip_button, "field 'skipButton'", Button.class);
    skipButtonView = view;
    // Debounced: a click arriving while an earlier one is still being handled is ignored. The
    // clicked view itself is passed to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.button = Utils.findRequiredViewAsType(source, R.id.tutorial_button, "field 'button'", ImageButton.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.tutorial_image, "field 'image'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.tutorial_header, "field 'header'", TextView.class);
    target.subheader = Utils.findRequiredViewAsType(source, R.id.tutorial_subheader, "field 'subheader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.skipButton = null;
    target.button = null;
    target.image = null;
    target.header = null;
    target.subheader = null;

    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
