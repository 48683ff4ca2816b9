/*
 * Tells the presenter library which RecordFragment field holds its presenter, how to build that
 * presenter and how to store it back. getPresenterFields returns one descriptor. Its bind method
 * writes the presenter into the fragment's mPresenter field, and providePresenter creates a fresh
 * RecordPresenter.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.RecordPresenter;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment$$PresentersBinder extends PresenterBinder<RecordFragment> {
    /**
     * Bind presenters in fragment
     */
    @Override
    public List<PresenterField<RecordFragment>> getPresenterFields() {
        // The fragment has a single injected presenter, so the list holds exactly one descriptor.
        List<PresenterField<RecordFragment>> presenters = new ArrayList<>();
        presenters.add(new mPresenterBinder());
        return presenters;
    }


    public class mPresenterBinder extends PresenterField<RecordFragment> {
                public mPresenterBinder() {
                    // The field name, LOCAL scope, null tag and RecordPresenter class describe
                    // this presenter to the library.
                    super("mPresenter", PresenterType.LOCAL, null, RecordPresenter.class);
                }

            @Override
            public void bind(RecordFragment target, MvpPresenter presenter) {
                            // The cast assumes the presenter passed in is one that
                            // providePresenter below created.
                            target.mPresenter = (RecordPresenter) presenter;
                        }

                        @Override
            public MvpPresenter<?> providePresenter(RecordFragment delegated) {
                                        // The presenter is built without any input from the
                                        // fragment being delegated to.
                                        return new RecordPresenter();
                                    }
}

}
