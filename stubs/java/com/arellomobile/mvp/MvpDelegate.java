// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Creates a container's presenters from the $$PresentersBinder of its class and superclasses,
 * attaches and detaches the container as their view, and keeps the presenters across a
 * re-creation of the container until it ends for good.
 */
class MvpDelegate {
    private static final String KEY_TAG = "com.arellomobile.mvp.MvpDelegate.tag";
    private static final Map<String, MvpPresenter> STORE = new HashMap<>();

    private final Object mDelegated;
    private final Map<String, MvpPresenter> mPresenters = new HashMap<>();
    private String mTag;
    private boolean mAttached;

    MvpDelegate(Object delegated) {
        mDelegated = delegated;
    }

    @SuppressWarnings("unchecked")
    void onCreate(Bundle savedState) {
        // A second onCreate on the same delegate leaves the first tag and presenters as they are;
        // Moxy's delegate instead takes the tag again, from the bundle or a new one, and gets its
        // presenters again.
        if (mTag != null) {
            return;
        }
        mTag = savedState != null && savedState.containsKey(KEY_TAG) ? savedState.getString(KEY_TAG)
                : mDelegated.getClass().getName() + "$" + UUID.randomUUID();
        for (Class<?> type = mDelegated.getClass(); type != Object.class; type = type.getSuperclass()) {
            PresenterBinder<Object> binder;
            try {
                binder = (PresenterBinder<Object>) Class.forName(type.getName() + "$$PresentersBinder",
                        true, type.getClassLoader()).newInstance();
            } catch (ReflectiveOperationException e) {
                continue;
            }
            for (PresenterField<Object> field : binder.getPresenterFields()) {
                String key = mTag + "$" + type.getName() + "$" + field.getTag();
                MvpPresenter presenter = STORE.get(key);
                if (presenter == null) {
                    presenter = field.providePresenter(mDelegated);
                    STORE.put(key, presenter);
                }
                field.bind(mDelegated, presenter);
                mPresenters.put(key, presenter);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void onAttach() {
        if (mAttached) {
            return;
        }
        mAttached = true;
        for (MvpPresenter presenter : new ArrayList<>(mPresenters.values())) {
            presenter.attachView((MvpView) mDelegated);
        }
    }

    @SuppressWarnings("unchecked")
    void onDetach() {
        if (!mAttached) {
            return;
        }
        mAttached = false;
        for (MvpPresenter presenter : new ArrayList<>(mPresenters.values())) {
            presenter.detachView((MvpView) mDelegated);
        }
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TAG, mTag);
    }

    /** The container ends for good: its presenters are destroyed. */
    void onDestroy() {
        List<String> keys = new ArrayList<>(mPresenters.keySet());
        for (String key : keys) {
            STORE.remove(key);
            mPresenters.remove(key).onDestroy();
        }
    }
}
