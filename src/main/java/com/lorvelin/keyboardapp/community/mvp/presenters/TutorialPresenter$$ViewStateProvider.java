/*
 * Supplies a new TutorialView$$State as the view state for TutorialPresenter, which Moxy then uses
 * to record commands and replay them to the tutorial view.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.lorvelin.keyboardapp.community.mvp.views.TutorialView$$State;

public class TutorialPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        MvpViewState mvpViewState = new TutorialView$$State();

        return mvpViewState;
    }
}
