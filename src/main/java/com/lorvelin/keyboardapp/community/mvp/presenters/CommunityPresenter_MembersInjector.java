/*
 * Injects CommunityPresenter's context, repository and network manager fields from three
 * providers. A full injection pulls one value from each provider in a fixed order, while the
 * static helpers each set a single field from one provider; the presenter's fields are
 * package-visible so these can assign them directly.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityPresenter_MembersInjector implements MembersInjector<CommunityPresenter> {
  private final Provider<Context> mContextProvider;
  private final Provider<ContentRepository> mContentRepositoryProvider;
  private final Provider<ContentNetworkManager> mContentNetworkManagerProvider;

  public CommunityPresenter_MembersInjector(Provider<Context> mContextProvider, Provider<ContentRepository> mContentRepositoryProvider, Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and throws at its first get().
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mContentRepositoryProvider != null;
    this.mContentRepositoryProvider = mContentRepositoryProvider;
    assert mContentNetworkManagerProvider != null;
    this.mContentNetworkManagerProvider = mContentNetworkManagerProvider;
  }

  /**
   * Static factory that forwards the three providers unchanged to the constructor.
   */
  public static MembersInjector<CommunityPresenter> create(Provider<Context> mContextProvider, Provider<ContentRepository> mContentRepositoryProvider, Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    return new CommunityPresenter_MembersInjector(mContextProvider, mContentRepositoryProvider, mContentNetworkManagerProvider);
  }

  @Override
  public void injectMembers(CommunityPresenter instance) {
    // Rejects a null presenter before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() may return a new or a shared instance, depending on how the provider is bound.
    instance.mContext = mContextProvider.get();
    instance.mContentRepository = mContentRepositoryProvider.get();
    instance.mContentNetworkManager = mContentNetworkManagerProvider.get();
  }

  /**
   * Sets only mContext and leaves the other fields as they are; a null presenter throws a
   * NullPointerException here.
   */
  public static void injectMContext(CommunityPresenter instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }

  public static void injectMContentRepository(CommunityPresenter instance, Provider<ContentRepository> mContentRepositoryProvider) {
    instance.mContentRepository = mContentRepositoryProvider.get();
  }

  public static void injectMContentNetworkManager(CommunityPresenter instance, Provider<ContentNetworkManager> mContentNetworkManagerProvider) {
    instance.mContentNetworkManager = mContentNetworkManagerProvider.get();
  }
}
