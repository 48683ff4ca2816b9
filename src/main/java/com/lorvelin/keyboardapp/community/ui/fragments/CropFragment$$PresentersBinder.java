/*
 * Tells the MVP library how to supply the crop screen's presenter. getPresenterFields returns a
 * single field descriptor, which creates a new CropPresenter and writes it into the fragment's
 * mPresenter field. The descriptor is marked LOCAL and has no explicit tag.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.CropPresenter;

import java.util.ArrayList;
import java.util.List;

public class CropFragment$$PresentersBinder extends PresenterBinder<CropFragment> {
  @Override
  public List<PresenterField<CropFragment>> getPresenterFields() {
    List<PresenterField<CropFragment>> presenters = new ArrayList<>();
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  /**
   * Describes the mPresenter field. bind writes straight into that field, so the cast to
   * CropPresenter depends on the library passing back the presenter that providePresenter made.
   */
  public class mPresenterBinder extends PresenterField<CropFragment> {
    public mPresenterBinder() {
      super("mPresenter", PresenterType.LOCAL, null, CropPresenter.class);
    }

    @Override
    public void bind(CropFragment target, MvpPresenter presenter) {
      target.mPresenter = (CropPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(CropFragment target) {
      // Builds a fresh presenter with no arguments each time the library asks for one; the target
      // fragment is not consulted.
      return new CropPresenter();
    }
  }
}
