/*
 * Tells the MVP library how to fill GenerateFragment's mPresenter field. getPresenterFields
 * returns a single descriptor, which registers the field as a LOCAL presenter named "mPresenter"
 * with a null tag, gets new instances from the fragment's own providePresenter(), and casts and
 * stores the bound presenter back into the field.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.GeneratePresenter;

import java.util.ArrayList;
import java.util.List;

public class GenerateFragment$$PresentersBinder extends PresenterBinder<GenerateFragment> {
    @Override
    public List<PresenterField<GenerateFragment>> getPresenterFields() {
        List<PresenterField<GenerateFragment>> presenters = new ArrayList<>();

        presenters.add(new mPresenterBinder());

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<GenerateFragment> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, GeneratePresenter.class);
        }

        @Override
        public void bind(GenerateFragment target, MvpPresenter presenter) {
            // The cast relies on the presenter having been created by providePresenter, which
            // always returns a GeneratePresenter.
            target.mPresenter = (GeneratePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(GenerateFragment delegated) {
            return delegated.providePresenter();
        }
    }
}
