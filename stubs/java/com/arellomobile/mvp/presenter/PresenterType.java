// Stand-in for the Moxy MVP library (com.arellomobile.mvp): only what this project calls.
package com.arellomobile.mvp.presenter;

/**
 * Moxy also has WEAK and GLOBAL; only LOCAL exists here.
 */
public enum PresenterType {
    LOCAL
}
