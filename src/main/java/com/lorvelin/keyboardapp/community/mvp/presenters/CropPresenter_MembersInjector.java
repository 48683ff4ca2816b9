/*
 * Fills CropPresenter's three injected fields, the context and both video processors, by pulling
 * each value from its own Provider. injectMembers sets all three at once, while the static inject
 * methods set one field each from a given provider. create is a factory equivalent to calling the
 * constructor.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.processing.TrimVideoProcessor;
import com.lorvelin.keyboardapp.community.domain.processing.VideoResizingProcessor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CropPresenter_MembersInjector implements MembersInjector<CropPresenter> {
  private final Provider<VideoResizingProcessor> videoResizingProcessorProvider;

  private final Provider<TrimVideoProcessor> trimVideoProcessorProvider;

  private final Provider<Context> mContextProvider;

  public CropPresenter_MembersInjector(
      Provider<VideoResizingProcessor> videoResizingProcessorProvider,
      Provider<TrimVideoProcessor> trimVideoProcessorProvider,
      Provider<Context> mContextProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and throws only when get is first called on it.
    assert videoResizingProcessorProvider != null;
    this.videoResizingProcessorProvider = videoResizingProcessorProvider;
    assert trimVideoProcessorProvider != null;
    this.trimVideoProcessorProvider = trimVideoProcessorProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<CropPresenter> create(
      Provider<VideoResizingProcessor> videoResizingProcessorProvider,
      Provider<TrimVideoProcessor> trimVideoProcessorProvider,
      Provider<Context> mContextProvider) {
    return new CropPresenter_MembersInjector(
        videoResizingProcessorProvider, trimVideoProcessorProvider, mContextProvider);
  }

  @Override
  public void injectMembers(CropPresenter instance) {
    // A null target is rejected with an explicit message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get call asks its provider anew, so the instance receives whatever that provider
    // returns at injection time.
    instance.videoResizingProcessor = videoResizingProcessorProvider.get();
    instance.trimVideoProcessor = trimVideoProcessorProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static void injectVideoResizingProcessor(
      CropPresenter instance,
      Provider<VideoResizingProcessor> videoResizingProcessorProvider) {
    instance.videoResizingProcessor = videoResizingProcessorProvider.get();
  }

  public static void injectTrimVideoProcessor(
      CropPresenter instance, Provider<TrimVideoProcessor> trimVideoProcessorProvider) {
    instance.trimVideoProcessor = trimVideoProcessorProvider.get();
  }

  public static void injectMContext(CropPresenter instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
