/*
 * Declares the single setText operation a presenter can issue to a document view.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;

public interface DocView extends MvpView {
    void setText(String contentType);
}
