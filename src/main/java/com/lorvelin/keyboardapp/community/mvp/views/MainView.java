/*
 * Lists the calls a presenter makes on the main screen: set a fragment, build the bottom menu,
 * show a tutorial.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;

public interface MainView extends MvpView {
    <T> void setFragment(T object);

    void initBottomNavigationMenu(boolean showDiscoverTutorial);

    void showCommunityNavigationTutorial();
}
