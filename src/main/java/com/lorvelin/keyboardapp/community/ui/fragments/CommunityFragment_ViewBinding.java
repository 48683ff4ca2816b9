/*
 * Connects CommunityFragment's annotated fields and click handler to the views of an inflated
 * layout, and undoes this on unbind. The constructor looks up the create button, grid and refresh
 * layout, and wires the button to the fragment's onClick. unbind clears those fields and the
 * listener so the fragment keeps no stale views.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own field has been cleared.
   */
  private View view2131820877;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source layout; the description names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.create_clip_button, "field 'createClipButton' and method 'onClick'");
    target.createClipButton = Utils.castView(view, R.id.create_clip_button, "field 'createClipButton'", ImageButton.class);
    view2131820877 = view;
    // DebouncingOnClickListener drops further clicks posted in the same frame, so a double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentGrid = Utils.findRequiredViewAsType(source, R.id.contentGrid, "field 'contentGrid'", RecyclerView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pullToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createClipButton = null;
    target.contentGrid = null;
    target.pullToRefresh = null;

    view2131820877.setOnClickListener(null);
    view2131820877 = null;
  }
}
