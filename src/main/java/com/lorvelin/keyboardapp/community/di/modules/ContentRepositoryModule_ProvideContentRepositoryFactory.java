/*
 * Factory that produces a ContentRepository by pulling a Context and a Realm from their providers
 * and handing them to ContentRepositoryModule.provideContentRepository.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

public final class ContentRepositoryModule_ProvideContentRepositoryFactory
        implements Factory<ContentRepository> {
  private final ContentRepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Realm> realmProvider;

  public ContentRepositoryModule_ProvideContentRepositoryFactory(
      ContentRepositoryModule module,
      Provider<Context> contextProvider,
      Provider<Realm> realmProvider) {
    // The null checks here are Java asserts, active only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert realmProvider != null;
    this.realmProvider = realmProvider;
  }

  @Override
  public ContentRepository get() {
    // Java evaluates arguments left to right, so the Context provider is read before the Realm
    // provider; a null repository from the module becomes a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideContentRepository(contextProvider.get(), realmProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method equivalent to the public constructor.
   */
  public static Factory<ContentRepository> create(
      ContentRepositoryModule module,
      Provider<Context> contextProvider,
      Provider<Realm> realmProvider) {
    return new ContentRepositoryModule_ProvideContentRepositoryFactory(
        module, contextProvider, realmProvider);
  }
}
