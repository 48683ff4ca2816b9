/*
 * Sets MainPresenter's mContentNetworkManager field from a Provider, as Dagger members injection
 * requires. Each call asks the provider again, so whether the same instance comes back depends on
 * the provider's scope.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<ContentNetworkManager> mContentNetworkManagerProvider;

  public MainPresenter_MembersInjector(
      Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    // The assert checks the provider only when assertions are enabled at runtime.
    assert mContentNetworkManagerProvider != null;
    this.mContentNetworkManagerProvider = mContentNetworkManagerProvider;
  }

  public static MembersInjector<MainPresenter> create(
      Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    return new MainPresenter_MembersInjector(mContentNetworkManagerProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContentNetworkManager = mContentNetworkManagerProvider.get();
  }

  /**
   * Sets the field in the same way as injectMembers, but does not need an injector instance and
   * does not check instance for null.
   */
  public static void injectMContentNetworkManager(
      MainPresenter instance,
      Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    instance.mContentNetworkManager = mContentNetworkManagerProvider.get();
  }
}
