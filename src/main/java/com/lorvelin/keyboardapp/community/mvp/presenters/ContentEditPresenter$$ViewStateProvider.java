/*
 * Supplies ContentEditPresenter's view state: each call to getViewState builds a new
 * ContentEditView$$State for the MVP library to hold commands in.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.lorvelin.keyboardapp.community.mvp.views.ContentEditView$$State;

public class ContentEditPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ContentEditView$$State();
  }
}
