/*
 * Describes the splash activity's one presenter field to the MVP library. The library asks for the
 * field list, gets a new presenter from providePresenter when it needs one, and hands it to bind,
 * which stores it in mPresenter.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.SplashPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the MVP library create a LOCAL SplashPresenter and inject it into the mPresenter field.
 */
public class SplashActivity$$PresentersBinder extends PresenterBinder<SplashActivity> {
    public class mPresenterBinder extends PresenterField<SplashActivity> {
        public mPresenterBinder() {
            // The field name and presenter class given here must match the activity's mPresenter
            // declaration, since bind casts to SplashPresenter.
            super("mPresenter", PresenterType.LOCAL, null, SplashPresenter.class);
        }

        @Override
        public void bind(SplashActivity target, MvpPresenter presenter) {
            target.mPresenter = (SplashPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SplashActivity delegated) {
            return new SplashPresenter();
        }
    }

    @Override
    public List<PresenterField<SplashActivity>> getPresenterFields() {
        ArrayList<PresenterField<SplashActivity>> presenters = new ArrayList<PresenterField<SplashActivity>>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }
}
