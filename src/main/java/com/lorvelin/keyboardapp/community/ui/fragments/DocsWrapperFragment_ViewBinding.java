/*
 * Binds DocsWrapperFragment's pager and tab strip to the required doc_pager and doc_header views,
 * throwing if either is missing or has another type. unbind sets both fields back to null and
 * throws if it is called again after the bindings are cleared.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;

public class DocsWrapperFragment_ViewBinding implements Unbinder {
  private DocsWrapperFragment target;

  @UiThread
  public DocsWrapperFragment_ViewBinding(DocsWrapperFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.doc_pager, "field 'mViewPager'", ViewPager.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.doc_header, "field 'header'", PagerTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocsWrapperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind fails the check above.
    this.target = null;

    target.mViewPager = null;
    target.header = null;
  }
}
