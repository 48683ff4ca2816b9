/*
 * Injects ContentInfoPresenter's repository and context fields from two providers, either together
 * through injectMembers or one at a time through the static helpers.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentInfoPresenter_MembersInjector implements MembersInjector<ContentInfoPresenter> {
  private final Provider<ContentRepository> contentRepositoryProvider;
  private final Provider<Context> mContextProvider;

  public ContentInfoPresenter_MembersInjector(Provider<ContentRepository> contentRepositoryProvider, Provider<Context> mContextProvider) {
    // The provider null checks are asserts, active only when the JVM runs with assertions enabled.
    assert contentRepositoryProvider != null;
    this.contentRepositoryProvider = contentRepositoryProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Static factory passing both providers straight to the constructor.
   */
  public static MembersInjector<ContentInfoPresenter> create(Provider<ContentRepository> contentRepositoryProvider, Provider<Context> mContextProvider) {
    return new ContentInfoPresenter_MembersInjector(contentRepositoryProvider, mContextProvider);
  }

  @Override
  public void injectMembers(ContentInfoPresenter instance) {
    // A null presenter throws a NullPointerException before either provider is used; the
    // repository is then set before the context.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.contentRepository = contentRepositoryProvider.get();
    instance.mContext = mContextProvider.get();
  }

  /**
   * These helpers skip the null check, so a null presenter throws a NullPointerException on
   * assignment instead.
   */
  public static void injectContentRepository(ContentInfoPresenter instance, Provider<ContentRepository> contentRepositoryProvider) {
    instance.contentRepository = contentRepositoryProvider.get();
  }

  public static void injectMContext(ContentInfoPresenter instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
