/*
 * Binds the profile screen's code text view and its share-code and login buttons to the fragment,
 * routing both button clicks to the fragment's onClick, which receives the tapped view. All three
 * views are required, so a layout lacking any of them makes construction throw. unbind clears the
 * fields, detaches both listeners and throws on a second call.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;

/**
 * Finds the fragment's views, assigns them to its fields and routes both button clicks to
 * onClick.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * The two kept views let unbind detach the listeners after the fragment's button fields are
   * already null.
   */
  private View shareCodeButtonView;

  private View loginButtonView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.codeField = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeField'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_code_button, "field 'shareCodeButton' and method 'onClick'");
    target.shareCodeButton = Utils.castView(view, R.id.share_code_button, "field 'shareCodeButton'", ImageButton.class);
    shareCodeButtonView = view;
    // Debounced, so a click arriving while an earlier one is still being handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onClick'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", ImageButton.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeField = null;
    target.shareCodeButton = null;
    target.loginButton = null;

    shareCodeButtonView.setOnClickListener(null);
    shareCodeButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
