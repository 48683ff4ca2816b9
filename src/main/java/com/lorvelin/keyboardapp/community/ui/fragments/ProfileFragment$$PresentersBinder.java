/*
 * Tells the Moxy presenter library how to create and inject the single ProfilePresenter field of
 * ProfileFragment. getPresenterFields returns a one-element list whose entry describes mPresenter
 * as LOCAL with a null tag. That entry gets new instances from the fragment's own providePresenter
 * method, and bind writes the presenter into mPresenter.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.ProfilePresenter;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment$$PresentersBinder extends PresenterBinder<ProfileFragment> {

    @Override
    public List<PresenterField<ProfileFragment>> getPresenterFields() {

        List<PresenterField<ProfileFragment>> presenters = new ArrayList<>(1);

        PresenterField<ProfileFragment> subBinder = new mPresenterBinder();
        presenters.add(subBinder);

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<ProfileFragment> {

        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, ProfilePresenter.class);
        }

        @Override
        public void bind(ProfileFragment target, MvpPresenter presenter) {
            // The cast relies on the presenter having been made by providePresenter for this
            // field, whose class is declared as ProfilePresenter in the constructor above.
            target.mPresenter = (ProfilePresenter) presenter;
        }

        @SuppressWarnings("unchecked")
        @Override
        public MvpPresenter<?> providePresenter(ProfileFragment delegated) {
            return delegated.providePresenter();
        }

    }

}
