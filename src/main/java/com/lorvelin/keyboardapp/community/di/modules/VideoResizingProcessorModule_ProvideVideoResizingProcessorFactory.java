/*
 * Factory that builds a VideoResizingProcessor by fetching an FfmpegController from its provider
 * and passing it to VideoResizingProcessorModule.provideVideoResizingProcessor.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import com.lorvelin.keyboardapp.community.domain.processing.FfmpegController;
import com.lorvelin.keyboardapp.community.domain.processing.VideoResizingProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoResizingProcessorModule_ProvideVideoResizingProcessorFactory
        implements Factory<VideoResizingProcessor> {
  private final VideoResizingProcessorModule module;

  private final Provider<FfmpegController> ffmpegControllerProvider;

  public VideoResizingProcessorModule_ProvideVideoResizingProcessorFactory(
      VideoResizingProcessorModule module,
      Provider<FfmpegController> ffmpegControllerProvider) {
    // These checks are Java asserts and run only with assertions enabled; without them, a null
    // provider fails on the first get().
    assert module != null;
    this.module = module;
    assert ffmpegControllerProvider != null;
    this.ffmpegControllerProvider = ffmpegControllerProvider;
  }

  @Override
  public VideoResizingProcessor get() {
    // Runs the module method on every call, so the factory itself caches nothing; a null result
    // raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideVideoResizingProcessor(ffmpegControllerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation method with the same effect as the constructor.
   */
  public static Factory<VideoResizingProcessor> create(
      VideoResizingProcessorModule module,
      Provider<FfmpegController> ffmpegControllerProvider) {
    return new VideoResizingProcessorModule_ProvideVideoResizingProcessorFactory(
        module, ffmpegControllerProvider);
  }
}
