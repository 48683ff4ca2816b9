/*
 * Lets a presenter hand the activity a fragment of caller-chosen type.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;

public interface RecordActivityView extends MvpView {

    <T> void setFragment(T fragment);
}
