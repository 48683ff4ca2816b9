package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.lorvelin.keyboardapp.community.mvp.views.MainView$$State;

/**
 * Gives Moxy the state object that records MainView commands and replays them to views that
 * reattach.
 */
public class MainPresenter$$ViewStateProvider extends ViewStateProvider {
  /**
   * Each call creates a new state object with no recorded commands, so no state is shared between
   * presenters.
   */
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new MainView$$State();
  }
}
