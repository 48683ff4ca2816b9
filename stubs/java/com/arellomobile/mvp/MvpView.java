// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp;

/** Marker for the views that presenters drive. */
public interface MvpView {
}
