/*
 * Tells the MVP library how to supply RecordActivity's presenter. getPresenterFields returns a
 * single field entry, and that entry's binder creates a new RecordActivityPresenter and writes it
 * into the activity's mPresenter field.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity$$PresentersBinder extends PresenterBinder<RecordActivity> {

    @Override
    public List<PresenterField<RecordActivity>> getPresenterFields() {
        List<PresenterField<RecordActivity>> presenters = new ArrayList<>(1);
        presenters.add(new RecordActivity$$PresentersBinder.mPresenterBinder());
        return presenters;
    }

    /**
     * Binder for the presenter field
     */
    public class mPresenterBinder extends PresenterField<RecordActivity> {

        public mPresenterBinder() {
            // Registers the field name "mPresenter" as a LOCAL presenter of class
            // RecordActivityPresenter, with a null tag argument.
            super("mPresenter",
                    PresenterType.LOCAL,
                    null,
                    RecordActivityPresenter.class);
        }

        @Override
        public void bind(RecordActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter only ever creates a RecordActivityPresenter;
            // the field is package-visible, so this class in the same package can assign it
            // directly.
            target.mPresenter = (RecordActivityPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RecordActivity delegated) {
            return new RecordActivityPresenter();
        }
    }
}
