/*
 * Binds DocFragment's docTextView to the required doc_text WebView and fails if the layout lacks
 * it. unbind sets the field back to null and throws if the bindings were already cleared.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvelin.keyboardapp.R;

public class DocFragment_ViewBinding implements Unbinder {
  private DocFragment target;

  @UiThread
  public DocFragment_ViewBinding(DocFragment target, View source) {
    this.target = target;

    target.docTextView = Utils.findRequiredViewAsType(source, R.id.doc_text, "field 'docTextView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.docTextView = null;
  }
}
