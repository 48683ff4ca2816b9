/*
 * Binds the generate screen's views into a GenerateFragment, routes clicks on six of them to its
 * single onClick method, and undoes that wiring later. The constructor looks up each required view
 * in the source hierarchy, casts it and stores it in a field of the target. For each clickable
 * view it also keeps the view in a private field of its own, so the listener can be removed later.
 * unbind must be called once after construction: it clears every target field and detaches the six
 * click listeners, and a second call throws IllegalStateException because target is already null.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lorvelin.keyboardapp.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class GenerateFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; setting it to null there is how a repeated unbind is detected.
   */
  private GenerateFragment target;

  /**
   * Each of the six view fields below keeps one clickable view so that unbind can remove its click
   * listener without looking the view up again.
   */
  private View view2131820933;

  private View view2131820932;

  private View view2131820935;

  private View view2131820937;

  private View view2131820938;

  private View view2131820939;

  @UiThread
  public GenerateFragment_ViewBinding(final GenerateFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent from the source; the
    // description string names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.generate_button, "field 'generateButton' and method 'onClick'");
    target.generateButton = Utils.castView(view, R.id.generate_button, "field 'generateButton'", ImageButton.class);
    view2131820933 = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable has run on the
    // main thread, so a rapid double tap reaches onClick once; all six buttons call the same
    // target method, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_button, "field 'resetButton' and method 'onClick'");
    target.resetButton = Utils.castView(view, R.id.reset_button, "field 'resetButton'", ImageButton.class);
    view2131820932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step and are not kept here, since
    // unbind only has to null them on the target.
    target.generateEditField = Utils.findRequiredViewAsType(source, R.id.generate_edit_field, "field 'generateEditField'", TextInputEditText.class);
    target.generateEditFieldWrapper = Utils.findRequiredViewAsType(source, R.id.generate_edit_field_wrapper, "field 'generateEditFieldWrapper'", TextInputLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.generate_layout, "field 'layout'", ConstraintLayout.class);
    target.videoPanel = Utils.findRequiredViewAsType(source, R.id.video_panel, "field 'videoPanel'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.more_video_button, "field 'moreVideoButton' and method 'onClick'");
    target.moreVideoButton = Utils.castView(view, R.id.more_video_button, "field 'moreVideoButton'", ImageButton.class);
    view2131820935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoView.class);
    target.defaultVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_player_default_layout, "field 'defaultVideoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onClick'");
    target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", ImageButton.class);
    view2131820937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.convert_button, "field 'convertButton' and method 'onClick'");
    target.convertButton = Utils.castView(view, R.id.convert_button, "field 'convertButton'", ImageButton.class);
    view2131820938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_button, "field 'downloadButton' and method 'onClick'");
    target.downloadButton = Utils.castView(view, R.id.download_button, "field 'downloadButton'", ImageButton.class);
    view2131820939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gifContainer = Utils.findRequiredViewAsType(source, R.id.gif_container, "field 'gifContainer'", RelativeLayout.class);
    target.gifPreloader = Utils.findRequiredViewAsType(source, R.id.gif_preloader, "field 'gifPreloader'", CircularProgressView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gifImageView'", ImageView.class);
    target.focusLayout = Utils.findRequiredViewAsType(source, R.id.focus_layout, "field 'focusLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenerateFragment target = this.target;
    // Without this check a second unbind would run the rest of the method on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the fragment's references to the view hierarchy being
    // destroyed.
    target.generateButton = null;
    target.resetButton = null;
    target.generateEditField = null;
    target.generateEditFieldWrapper = null;
    target.layout = null;
    target.videoPanel = null;
    target.moreVideoButton = null;
    target.videoPlayer = null;
    target.defaultVideoLayout = null;
    target.sendButton = null;
    target.convertButton = null;
    target.downloadButton = null;
    target.gifContainer = null;
    target.gifPreloader = null;
    target.gifImageView = null;
    target.focusLayout = null;

    // The anonymous listeners capture target, so detaching them removes the path from each view
    // back to the fragment.
    view2131820933.setOnClickListener(null);
    view2131820933 = null;
    view2131820932.setOnClickListener(null);
    view2131820932 = null;
    view2131820935.setOnClickListener(null);
    view2131820935 = null;
    view2131820937.setOnClickListener(null);
    view2131820937 = null;
    view2131820938.setOnClickListener(null);
    view2131820938 = null;
    view2131820939.setOnClickListener(null);
    view2131820939 = null;
  }
}
