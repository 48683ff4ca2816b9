/*
 * Turns RealmModule's providesRealm into a Factory: get asks the context provider for a context,
 * passes it to the module, and rejects a null Realm with a NullPointerException. On its own each
 * get calls the module again; the component wraps this factory in DoubleCheck so that happens only
 * once.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

import javax.inject.Provider;

/**
 * Supplies the Realm instance from the module, resolving the context on every get call.
 */
public final class RealmModule_ProvidesRealmFactory implements Factory<Realm> {
  private final RealmModule module;

  private final Provider<Context> contextProvider;

  public RealmModule_ProvidesRealmFactory(RealmModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Realm get() {
    return Preconditions.checkNotNull(
        module.providesRealm(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Realm> create(RealmModule module, Provider<Context> contextProvider) {
    return new RealmModule_ProvidesRealmFactory(module, contextProvider);
  }
}
