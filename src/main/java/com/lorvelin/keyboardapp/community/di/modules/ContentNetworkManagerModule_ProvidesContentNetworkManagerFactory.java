/*
 * Factory that Dagger uses to obtain a ContentNetworkManager. It holds the module plus providers
 * for the Context and the ContentRepository. On each get() it pulls both dependencies and passes
 * them to the module's provides method.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContentNetworkManagerModule_ProvidesContentNetworkManagerFactory
        implements Factory<ContentNetworkManager> {
  private final ContentNetworkManagerModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ContentRepository> contentRepositoryProvider;

  public ContentNetworkManagerModule_ProvidesContentNetworkManagerFactory(
      ContentNetworkManagerModule module,
      Provider<Context> contextProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    // These are Java asserts, so they run only when assertions are enabled; otherwise a null
    // argument is stored and fails later in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert contentRepositoryProvider != null;
    this.contentRepositoryProvider = contentRepositoryProvider;
  }

  @Override
  public ContentNetworkManager get() {
    // Calls the module on every get(), so each call builds a new manager; a null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesContentNetworkManager(
            contextProvider.get(), contentRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it adds nothing beyond it.
   */
  public static Factory<ContentNetworkManager> create(
      ContentNetworkManagerModule module,
      Provider<Context> contextProvider,
      Provider<ContentRepository> contentRepositoryProvider) {
    return new ContentNetworkManagerModule_ProvidesContentNetworkManagerFactory(
        module, contextProvider, contentRepositoryProvider);
  }
}
