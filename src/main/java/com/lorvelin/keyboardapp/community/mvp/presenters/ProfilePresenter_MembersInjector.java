/*
 * Sets ProfilePresenter's two injected fields, mContentRepository and mContentNetworkManager, from
 * their Providers. injectMembers fills both, in the order declared. The static methods fill one
 * field each, so callers can inject selectively. A new get() is made on every call, so instance
 * reuse depends on each provider's scope.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<ContentRepository> mContentRepositoryProvider;

  private final Provider<ContentNetworkManager> mContentNetworkManagerProvider;

  public ProfilePresenter_MembersInjector(
      Provider<ContentRepository> mContentRepositoryProvider,
      Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    // Both asserts check their providers only when assertions are enabled at runtime.
    assert mContentRepositoryProvider != null;
    this.mContentRepositoryProvider = mContentRepositoryProvider;
    assert mContentNetworkManagerProvider != null;
    this.mContentNetworkManagerProvider = mContentNetworkManagerProvider;
  }

  public static MembersInjector<ProfilePresenter> create(
      Provider<ContentRepository> mContentRepositoryProvider,
      Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    return new ProfilePresenter_MembersInjector(
        mContentRepositoryProvider, mContentNetworkManagerProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    // A null instance fails fast, with a message, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContentRepository = mContentRepositoryProvider.get();
    instance.mContentNetworkManager = mContentNetworkManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check instance for null.
   */
  public static void injectMContentRepository(
      ProfilePresenter instance, Provider<ContentRepository> mContentRepositoryProvider) {
    instance.mContentRepository = mContentRepositoryProvider.get();
  }

  public static void injectMContentNetworkManager(
      ProfilePresenter instance,
      Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    instance.mContentNetworkManager = mContentNetworkManagerProvider.get();
  }
}
