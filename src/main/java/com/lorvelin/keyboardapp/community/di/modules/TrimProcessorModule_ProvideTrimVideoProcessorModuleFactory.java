/*
 * Factory that turns an FfmpegController from its provider into a TrimVideoProcessor by calling
 * the module's provideTrimVideoProcessorModule method on each get().
 */
package com.lorvelin.keyboardapp.community.di.modules;

import com.lorvelin.keyboardapp.community.domain.processing.FfmpegController;
import com.lorvelin.keyboardapp.community.domain.processing.TrimVideoProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrimProcessorModule_ProvideTrimVideoProcessorModuleFactory
        implements Factory<TrimVideoProcessor> {
  private final TrimProcessorModule module;

  private final Provider<FfmpegController> controllerProvider;

  public TrimProcessorModule_ProvideTrimVideoProcessorModuleFactory(
      TrimProcessorModule module, Provider<FfmpegController> controllerProvider) {
    // The null checks are asserts, so they run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public TrimVideoProcessor get() {
    // The controller provider is queried on every call; a null processor from the module is turned
    // into a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideTrimVideoProcessorModule(controllerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory method matching the constructor.
   */
  public static Factory<TrimVideoProcessor> create(
      TrimProcessorModule module, Provider<FfmpegController> controllerProvider) {
    return new TrimProcessorModule_ProvideTrimVideoProcessorModuleFactory(
        module, controllerProvider);
  }
}
