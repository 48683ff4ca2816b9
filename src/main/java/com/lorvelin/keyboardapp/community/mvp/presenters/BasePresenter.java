/*
 * Gives presenters one composite of Rx subscriptions, which subclasses register through
 * unsubscribeOnDestroy; onDestroy clears it after Moxy's own teardown.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the presenter's subscriptions and disposes them when the presenter is destroyed.
 */
public class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void unsubscribeOnDestroy(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike dispose, clear leaves the composite usable, so a later add is still tracked
        // instead of being disposed at once.
        compositeDisposable.clear();
    }
}
