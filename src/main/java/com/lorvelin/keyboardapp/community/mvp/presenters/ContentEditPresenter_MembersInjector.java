/*
 * Injects ContentEditPresenter's network manager and repository fields from two providers:
 * injectMembers fills both in turn after refusing a null presenter, and the static helpers each
 * set one field, so a caller can inject them separately.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentEditPresenter_MembersInjector implements MembersInjector<ContentEditPresenter> {
  private final Provider<ContentNetworkManager> contentNetworkManagerProvider;
  private final Provider<ContentRepository> mContentRepositoryProvider;

  public ContentEditPresenter_MembersInjector(Provider<ContentNetworkManager> contentNetworkManagerProvider, Provider<ContentRepository> mContentRepositoryProvider) {
    // The asserts guard the providers only when assertions are enabled at runtime; with them off a
    // null provider is accepted here and throws on its first get().
    assert contentNetworkManagerProvider != null;
    this.contentNetworkManagerProvider = contentNetworkManagerProvider;
    assert mContentRepositoryProvider != null;
    this.mContentRepositoryProvider = mContentRepositoryProvider;
  }

  /**
   * Static factory forwarding both providers unchanged to the constructor.
   */
  public static MembersInjector<ContentEditPresenter> create(Provider<ContentNetworkManager> contentNetworkManagerProvider, Provider<ContentRepository> mContentRepositoryProvider) {
    return new ContentEditPresenter_MembersInjector(contentNetworkManagerProvider, mContentRepositoryProvider);
  }

  @Override
  public void injectMembers(ContentEditPresenter instance) {
    // A null presenter throws before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.contentNetworkManager = contentNetworkManagerProvider.get();
    instance.mContentRepository = mContentRepositoryProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check the instance, so passing a null presenter
   * throws a NullPointerException on assignment.
   */
  public static void injectContentNetworkManager(ContentEditPresenter instance, Provider<ContentNetworkManager> contentNetworkManagerProvider) {
    instance.contentNetworkManager = contentNetworkManagerProvider.get();
  }

  public static void injectMContentRepository(ContentEditPresenter instance, Provider<ContentRepository> mContentRepositoryProvider) {
    instance.mContentRepository = mContentRepositoryProvider.get();
  }
}
