/*
 * Looks up four required views of the activity's layout, stores them in its fields and clears them
 * again on unbind. The constructor must run once the layout is set, because each lookup fails when
 * its id is missing. unbind may run only once per binding.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.ui.utils.DownloadProgressSnackbar;

/**
 * Finds the activity's views and assigns them to its fields.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the whole window is searched, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing view, or one of another class, makes the lookup throw with the field named in the
    // message.
    target.layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'layout'", ConstraintLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
    target.navigationWithTutorial = Utils.findRequiredViewAsType(source, R.id.navigation_with_tutorial, "field 'navigationWithTutorial'", BottomNavigationView.class);
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'downloadProgress'", DownloadProgressSnackbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.navigation = null;
    target.navigationWithTutorial = null;
    target.downloadProgress = null;
  }
}
