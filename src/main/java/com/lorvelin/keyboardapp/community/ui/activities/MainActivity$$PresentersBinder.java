/*
 * Supplies the Moxy binder for MainActivity. It declares one LOCAL presenter field, mPresenter,
 * with no tag. Each time the library asks for that presenter, providePresenter builds a new
 * MainPresenter, and bind stores it into the activity.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.MainPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {
    public class mPresenterBinder extends PresenterField<MainActivity> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, MainPresenter.class);
        }

        @Override
        public void bind(MainActivity target, MvpPresenter presenter) {
            // Writes the activity field directly, so mPresenter must stay non-private and in this
            // package.
            target.mPresenter = (MainPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity delegated) {
            return new MainPresenter();
        }
    }

    @Override
    public List<PresenterField<MainActivity>> getPresenterFields() {
        ArrayList<PresenterField<MainActivity>> presenters = new ArrayList<PresenterField<MainActivity>>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }
}
