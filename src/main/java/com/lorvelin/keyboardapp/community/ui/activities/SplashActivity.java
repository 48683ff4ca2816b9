/*
 * Entry activity that hands itself to its presenter to start the first real screen, then closes so
 * that back navigation never returns here.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.os.Bundle;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.SplashPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.SplashView;

/**
 * The launcher: opens the first screen and finishes.
 */
public class SplashActivity extends MvpAppCompatActivity implements SplashView {
    @InjectPresenter
    SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected presenter exists only after the super call, so openFirstScreen must follow
        // it.
        super.onCreate(savedInstanceState);
        mPresenter.openFirstScreen(this);
        finish();
    }
}
