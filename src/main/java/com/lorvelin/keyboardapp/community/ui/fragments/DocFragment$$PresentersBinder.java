/*
 * Tells the MVP library how to supply the document screen's presenter. getPresenterFields returns
 * a single descriptor, which creates a new DocPresenter and assigns it to the fragment's
 * mPresenter field. The descriptor is marked LOCAL and has no explicit tag.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.DocPresenter;

import java.util.ArrayList;
import java.util.List;

public class DocFragment$$PresentersBinder extends PresenterBinder<DocFragment> {
  @Override
  public List<PresenterField<DocFragment>> getPresenterFields() {
    List<PresenterField<DocFragment>> presenters = new ArrayList<>();
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  /**
   * Describes the mPresenter field. bind casts and assigns directly, so it depends on the library
   * passing back the presenter this descriptor provided.
   */
  public class mPresenterBinder extends PresenterField<DocFragment> {
    public mPresenterBinder() {
      super("mPresenter", PresenterType.LOCAL, null, DocPresenter.class);
    }

    @Override
    public void bind(DocFragment target, MvpPresenter presenter) {
      target.mPresenter = (DocPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(DocFragment target) {
      // A new presenter with no arguments on every request; the target fragment is not used.
      return new DocPresenter();
    }
  }
}
