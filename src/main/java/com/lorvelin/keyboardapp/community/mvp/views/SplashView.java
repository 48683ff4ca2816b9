/*
 * Declares a splash-screen view with no calls of its own.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;

public interface SplashView extends MvpView {
}
