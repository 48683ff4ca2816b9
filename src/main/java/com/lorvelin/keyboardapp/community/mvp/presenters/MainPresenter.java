/*
 * Runs the main screen. The constructor injects the network manager, and the first view attach
 * starts syncing local content. onCreateView sets the bottom navigation by whether this keyboard
 * is set up. changeViewState swaps the shown fragment by tab name and remembers the last valid
 * tab.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.arellomobile.mvp.InjectViewState;
import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.mvp.views.MainView;
import com.lorvelin.keyboardapp.community.ui.activities.TutorialActivity;
import com.lorvelin.keyboardapp.community.ui.fragments.CommunityFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.DocsWrapperFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.GenerateFragment;

import javax.inject.Inject;

@InjectViewState
public class MainPresenter extends BasePresenter<MainView> {

    @Inject
    ContentNetworkManager mContentNetworkManager;

    private String currentState;

    public MainPresenter() {
        // Injection runs in the constructor, so mContentNetworkManager is set before Moxy calls
        // onFirstViewAttach; this needs the Application's onCreate to have built the component.
        KeyboardappApplication.getAppComponent().inject(this);
    }

    /**
     * Content saved while offline starts uploading once the main screen is first shown.
     */
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        mContentNetworkManager.synchLocalContentToServer();
    }

    /**
     * The tutorial item is offered until this keyboard is both enabled and current.
     */
    public void onCreateView(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isSetUp = UncachedInputMethodManagerUtils.isThisImeEnabled(context, imm)
                && UncachedInputMethodManagerUtils.isThisImeCurrent(context, imm);
        // Passes true when setup is incomplete; for example, enabled but not current gives isSetUp
        // false and so true here.
        getViewState().initBottomNavigationMenu(!isSetUp);
    }

    /**
     * The navigation bars fire again for the tab already shown, so a repeated state is ignored.
     */
    public void changeViewState(String state) {
        // The first call always proceeds, because currentState starts null; a null state throws
        // here.
        if (state.equals(currentState)) {
            return;
        }
        switch (state) {
            case "generate":
                getViewState().setFragment(GenerateFragment.newInstance());
                break;
            case "community":
                getViewState().setFragment(new CommunityFragment());
                getViewState().showCommunityNavigationTutorial();
                break;
            case "docs":
                getViewState().setFragment(new DocsWrapperFragment());
                break;
            // Unknown names return before currentState is set, so the last valid tab stays
            // current.
            default:
                return;
        }
        currentState = state;
    }

    public void runTutorial(Context context) {
        context.startActivity(new Intent(context, TutorialActivity.class));
    }
}
