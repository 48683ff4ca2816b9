/*
 * Compares the field's length before and after each edit, and reports to the presenter only the
 * changes between empty and non-empty.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvelin.keyboardapp.community.mvp.presenters.GeneratePresenter;

/**
 * Tells the presenter when the generate field gets its first symbol and when it becomes empty.
 */
public class GenerateTextWatcher implements TextWatcher {

    private final GeneratePresenter presenter;
    private boolean wasEmpty;

    public GenerateTextWatcher(GeneratePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        wasEmpty = s.length() == 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing "a" into an empty field calls onFirstSymbol, and deleting that "a" calls
        // onEmptyField. Going from "a" to "ab", or replacing "ab" with "c", calls nothing.
        if (wasEmpty && s.length() > 0) {
            presenter.onFirstSymbol();
        } else if (!wasEmpty && s.length() == 0) {
            presenter.onEmptyField();
        }
    }
}
