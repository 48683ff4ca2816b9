// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** A support Fragment whose presenters exist right after super.onCreate. */
public class MvpAppCompatFragment extends Fragment {
    private final MvpDelegate mMvpDelegate = new MvpDelegate(this);
    private boolean mIsStateSaved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMvpDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStateSaved = false;
        mMvpDelegate.onAttach();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStateSaved = false;
        mMvpDelegate.onAttach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mIsStateSaved = true;
        mMvpDelegate.onSaveInstanceState(outState);
        mMvpDelegate.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMvpDelegate.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Moxy's fragment also calls its delegate's onDestroyView here; this stub only detaches.
        mMvpDelegate.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean parentRemoving = false;
        for (Fragment parent = getParentFragment(); parent != null && !parentRemoving; parent = parent.getParentFragment()) {
            parentRemoving = parent.isRemoving();
        }
        if ((getActivity() != null && getActivity().isFinishing()) || (!mIsStateSaved && (isRemoving() || parentRemoving))) {
            mMvpDelegate.onDestroy();
        }
    }
}
