/*
 * Tells the MVP library how to fill TutorialActivity's one presenter field. The single
 * PresenterField entry names mPresenter as a LOCAL presenter with no tag. It asks the activity for
 * a new instance and writes it back with a cast to TutorialPresenter.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.TutorialPresenter;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity$$PresentersBinder extends PresenterBinder<TutorialActivity> {
    
    public class mPresenterBinder extends PresenterField<TutorialActivity> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, TutorialPresenter.class);
        }

        @Override
        public void bind(TutorialActivity delegated, MvpPresenter presenter) {
            delegated.mPresenter = (TutorialPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TutorialActivity delegated) {
            // Going through the activity's provider method gives the presenter a
            // SettingsPoolingHandler built on that activity.
            return delegated.provideTutorialPresenter();
        }
    }

    @Override
    public List<PresenterField<TutorialActivity>> getPresenterFields() {
        ArrayList presenters = new ArrayList();
        presenters.add(new mPresenterBinder());
        return presenters;
    }
}
