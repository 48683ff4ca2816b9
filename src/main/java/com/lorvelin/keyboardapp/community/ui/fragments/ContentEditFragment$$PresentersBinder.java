/*
 * Tells the Moxy MVP library how to supply the presenter that ContentEditFragment holds.
 * getPresenterFields returns a list with one field binder; the library calls its providePresenter
 * to make a new ContentEditPresenter, then bind to store it in the fragment's contentEditPresenter
 * field.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentEditPresenter;

import java.util.ArrayList;
import java.util.List;

public class ContentEditFragment$$PresentersBinder extends PresenterBinder<ContentEditFragment>
{
	@Override
	public List<PresenterField<ContentEditFragment>> getPresenterFields() 
	{
		List<PresenterField<ContentEditFragment>> presenters = new ArrayList<>();

		presenters.add(new contentEditPresenterBinder());

		return presenters;
	}


	public class contentEditPresenterBinder extends PresenterField<ContentEditFragment>
	{
		public contentEditPresenterBinder()
		{
			// The field name, LOCAL type and presenter class passed here describe the presenter to
			// the library.
			super("contentEditPresenter", PresenterType.LOCAL, null, ContentEditPresenter.class);
		}

		@Override
		public void bind(ContentEditFragment target, MvpPresenter presenter) 
		{
			// The cast throws ClassCastException if the library hands over a presenter of another
			// type.
			target.contentEditPresenter = (ContentEditPresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(ContentEditFragment delegated) 
		{
			return new ContentEditPresenter();
		}
	}

}
