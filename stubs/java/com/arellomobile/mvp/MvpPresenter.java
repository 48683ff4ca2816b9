// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Base presenter. Its view state comes from &lt;Presenter&gt;$$ViewStateProvider, bound here so
 * that getViewState() works in subclass constructors.
 */
public abstract class MvpPresenter<View extends MvpView> {
    private final MvpViewState<View> mViewState;
    private boolean mFirstLaunch = true;

    @SuppressWarnings("unchecked")
    public MvpPresenter() {
        MvpViewState<View> viewState = null;
        try {
            Class<?> provider = Class.forName(getClass().getName() + "$$ViewStateProvider", true,
                    getClass().getClassLoader());
            viewState = (MvpViewState<View>) ((ViewStateProvider) provider.newInstance()).getViewState();
        } catch (ReflectiveOperationException ignored) {
            // a presenter without @InjectViewState has no view state
        }
        mViewState = viewState;
    }

    public void attachView(View view) {
        if (mViewState != null) {
            mViewState.attachView(view);
        }
        if (mFirstLaunch) {
            mFirstLaunch = false;
            onFirstViewAttach();
        }
    }

    public void detachView(View view) {
        if (mViewState != null) {
            mViewState.detachView(view);
        }
    }

    @SuppressWarnings("unchecked")
    public View getViewState() {
        return (View) mViewState;
    }

    /** Runs once, when the first view attaches. */
    protected void onFirstViewAttach() {
    }

    /** Runs when the presenter's container ends for good. */
    public void onDestroy() {
    }
}
