package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.RecordActivityView;
import com.lorvelin.keyboardapp.community.ui.fragments.ContentInfoFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.CropFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.RecordFragment;

/**
 * Presenter of the record screen's steps: "record", "crop" and "info" each show a new fragment of
 * their step; any other name counts as "record".
 */
@InjectViewState
public class RecordActivityPresenter extends MvpPresenter<RecordActivityView> {

    private String mCurrentState = "record";

    /**
     * A repeated state is not skipped here, so the same step again replaces its fragment with a
     * new one. A null state throws NullPointerException at the switch.
     */
    public void changeViewState(String state) {
        switch (state) {
            case "crop":
                getViewState().setFragment(new CropFragment());
                break;
            case "info":
                getViewState().setFragment(new ContentInfoFragment());
                break;
            default:
                // Rewriting the name keeps mCurrentState to "record", "crop" or "info", so
                // getCurrentState never returns an unknown name.
                state = "record";
                getViewState().setFragment(new RecordFragment());
                break;
        }
        mCurrentState = state;
    }

    public String getCurrentState() {
        return mCurrentState;
    }
}
