/*
 * Binds the content info screen's views to the fragment and forwards clicks on the close, next,
 * add, allow-for-start, shared, favorite and mute buttons to the single onClick method. Ten views
 * are required. The player, photo container and mute button may be absent from the layout, so
 * those fields can stay null. Each clickable view is also kept in a private field so that unbind
 * can detach its listener after the fragment fields are cleared. Construct it once the fragment's
 * view hierarchy exists, and call unbind once when that hierarchy goes away.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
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

import org.apmem.tools.layouts.FlowLayout;

/**
 * Finds the fragment's views, assigns them to its fields and routes the clicks of the seven
 * handled buttons to onClick; each click binding is optional, as the method is.
 */
public class ContentInfoFragment_ViewBinding implements Unbinder {
  private ContentInfoFragment target;

  /**
   * Holds the close button for listener removal. The six numbered fields below do the same for the
   * next, add, allow-for-start, shared, favorite and mute buttons, in that order.
   */
  private View view2131820903;

  private View view2131820904;

  private View view2131820908;

  private View view2131820917;

  private View view2131820920;

  private View view2131820915;

  /**
   * Stays null when the layout has no mute button, and unbind checks for that.
   */
  private View view2131820913;

  /**
   * Unlike the activity bindings, there is no constructor that defaults the root, so the caller
   * must pass the fragment's inflated view.
   */
  @UiThread
  public ContentInfoFragment_ViewBinding(final ContentInfoFragment target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.closeButton, "field 'closeButton'");
    target.closeButton = Utils.castView(view, R.id.closeButton, "field 'closeButton'", ImageButton.class);
    view2131820903 = view;
    // Every listener here is debounced, so a click arriving while an earlier one is still being
    // handled is ignored. All of them share one handler, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    view2131820904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tagWrapper = Utils.findRequiredViewAsType(source, R.id.tag_wrapper, "field 'tagWrapper'", FlowLayout.class);
    target.tagField = Utils.findRequiredViewAsType(source, R.id.tag_field, "field 'tagField'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.addButton, "field 'addButton'");
    target.addButton = Utils.castView(view, R.id.addButton, "field 'addButton'", ImageButton.class);
    view2131820908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allowForStartButton, "field 'allowedForStartButton'");
    target.allowedForStartButton = Utils.castView(view, R.id.allowForStartButton, "field 'allowedForStartButton'", ImageButton.class);
    view2131820917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharedButton, "field 'sharedButton'");
    target.sharedButton = Utils.castView(view, R.id.sharedButton, "field 'sharedButton'", ImageButton.class);
    view2131820920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favoriteButton, "field 'favoriteButton'");
    target.favoriteButton = Utils.castView(view, R.id.favoriteButton, "field 'favoriteButton'", ImageButton.class);
    view2131820915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.processingView = Utils.findRequiredViewAsType(source, R.id.processing_view, "field 'processingView'", ProcessingView.class);
    // Optional lookups return null instead of throwing when the id is missing, so code that uses
    // player or photoContainer must handle null.
    target.player = Utils.findOptionalViewAsType(source, R.id.player, "field 'player'", VideoView.class);
    target.photoContainer = Utils.findOptionalViewAsType(source, R.id.photo_container, "field 'photoContainer'", ImageView.class);
    // The mute button is looked up directly, so a missing view yields null rather than an
    // exception. The listener and the kept reference are set only when the view exists.
    view = source.findViewById(R.id.muteButton);
    target.muteButton = Utils.castView(view, R.id.muteButton, "field 'muteButton'", ImageButton.class);
    if (view != null) {
      view2131820913 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.closeButton = null;
    target.nextButton = null;
    target.tagWrapper = null;
    target.tagField = null;
    target.addButton = null;
    target.allowedForStartButton = null;
    target.sharedButton = null;
    target.favoriteButton = null;
    target.processingView = null;
    target.player = null;
    target.photoContainer = null;
    target.muteButton = null;

    // The six required buttons always have a kept view here, so they are detached without a check.
    // Removing the listeners drops the anonymous classes' references to the fragment.
    view2131820903.setOnClickListener(null);
    view2131820903 = null;
    view2131820904.setOnClickListener(null);
    view2131820904 = null;
    view2131820908.setOnClickListener(null);
    view2131820908 = null;
    view2131820917.setOnClickListener(null);
    view2131820917 = null;
    view2131820920.setOnClickListener(null);
    view2131820920 = null;
    view2131820915.setOnClickListener(null);
    view2131820915 = null;
    // Guarded because the mute button may never have been found.
    if (view2131820913 != null) {
      view2131820913.setOnClickListener(null);
      view2131820913 = null;
    }
  }
}
