/*
 * Tells the Moxy MVP library how to fill the fragment's presenter field. getPresenterFields
 * returns one descriptor that names the field mPresenter, marks its presenter as LOCAL with no
 * tag, builds a fresh ContentInfoPresenter when asked, and assigns it by direct field access.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContentInfoFragment$$PresentersBinder extends PresenterBinder<ContentInfoFragment> {
    @Override
    public List<PresenterField<ContentInfoFragment>> getPresenterFields() {
        List<PresenterField<ContentInfoFragment>> presenters = new ArrayList<>();

        // A new list and a new descriptor are built on every call, one per injected presenter
        // field.
        presenters.add(new mPresenterBinder());

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<ContentInfoFragment> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, ContentInfoPresenter.class);
        }

        @Override
        public void bind(ContentInfoFragment target, MvpPresenter presenter) {
            // The cast assumes the library hands back the instance that providePresenter created.
            target.mPresenter = (ContentInfoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ContentInfoFragment delegated) {
            return new ContentInfoPresenter();
        }
    }
}
