/*
 * Declares the two calls a presenter makes on the profile screen, showCode with a string and
 * showChangeCodeError, both kept under SingleStateStrategy.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(value = SingleStateStrategy.class)
public interface ProfileView extends MvpView {
    void showCode(String code);
    void showChangeCodeError();
}
