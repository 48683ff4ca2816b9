package com.lorvelin.keyboardapp.community.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvelin.keyboardapp.community.mvp.presenters.ContentInfoPresenter;

/**
 * Tells the presenter that the user is typing a tag, so a shown tag error is cleared.
 */
public class TagTextWatcher implements TextWatcher {

    private final ContentInfoPresenter presenter;

    public TagTextWatcher(ContentInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field after a tag is added is not typing.
        if (s.length() > 0) {
            // Fires on every non-empty edit, not just the first symbol, so the presenter must
            // accept repeated calls.
            presenter.onFirstSymbol();
        }
    }
}
