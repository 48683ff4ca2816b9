/*
 * Supplies DocPresenter's view state; every getViewState call returns a new DocView$$State
 * instance.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.lorvelin.keyboardapp.community.mvp.views.DocView$$State;

public class DocPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new DocView$$State();
    }
}
