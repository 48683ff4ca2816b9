/*
 * Tells the MVP library how to fill CommunityFragment's one presenter field. The single
 * PresenterField entry names mPresenter as a LOCAL presenter with no tag and casts the instance to
 * CommunityPresenter when binding.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.CommunityPresenter;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment$$PresentersBinder extends PresenterBinder<CommunityFragment> {
    
    public class mPresenterBinder extends PresenterField<CommunityFragment> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, CommunityPresenter.class);
        }

        @Override
        public void bind(CommunityFragment delegated, MvpPresenter presenter) {
            delegated.mPresenter = (CommunityPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CommunityFragment delegated) {
            // The fragment declares no provider method, so each presenter here comes from
            // CommunityPresenter's no-argument constructor.
            return new CommunityPresenter();
        }
    }

    @Override
    public List<PresenterField<CommunityFragment>> getPresenterFields() {
        ArrayList presenters = new ArrayList();
        presenters.add(new mPresenterBinder());
        return presenters;
    }
}
