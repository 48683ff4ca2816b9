/*
 * Declares the menu-toggle and step-setup calls a tutorial screen takes.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;

public interface TutorialView extends MvpView {

    void toggleMenu(boolean isLaunched);

    void setupStep(int section);
}
