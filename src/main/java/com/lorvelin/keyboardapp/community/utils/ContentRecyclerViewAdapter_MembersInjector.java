/*
 * Sets ContentRecyclerViewAdapter's mContext from a Context provider, taking a fresh value from
 * the provider on each injection.
 */
package com.lorvelin.keyboardapp.community.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentRecyclerViewAdapter_MembersInjector
    implements MembersInjector<ContentRecyclerViewAdapter> {
  private final Provider<Context> mContextProvider;

  public ContentRecyclerViewAdapter_MembersInjector(Provider<Context> mContextProvider) {
    // The assert is checked only when assertions are enabled; otherwise a null provider fails
    // later, at the first injection.
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<ContentRecyclerViewAdapter> create(
      Provider<Context> mContextProvider) {
    return new ContentRecyclerViewAdapter_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(ContentRecyclerViewAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does not check instance for null.
   */
  public static void injectMContext(
      ContentRecyclerViewAdapter instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
