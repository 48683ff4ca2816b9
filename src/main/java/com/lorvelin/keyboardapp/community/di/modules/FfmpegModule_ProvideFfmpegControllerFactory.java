/*
 * Factory that yields an FfmpegController by taking a Context from its provider and passing it to
 * FfmpegModule.provideFfmpegController.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.processing.FfmpegController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FfmpegModule_ProvideFfmpegControllerFactory
        implements Factory<FfmpegController> {
  private final FfmpegModule module;

  private final Provider<Context> contextProvider;

  public FfmpegModule_ProvideFfmpegControllerFactory(
      FfmpegModule module, Provider<Context> contextProvider) {
    // These are assert-based checks, which run only with assertions enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FfmpegController get() {
    // Each get() builds a new controller through the module; a null return is rejected with a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFfmpegController(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<FfmpegController> create(
      FfmpegModule module, Provider<Context> contextProvider) {
    return new FfmpegModule_ProvideFfmpegControllerFactory(module, contextProvider);
  }
}
