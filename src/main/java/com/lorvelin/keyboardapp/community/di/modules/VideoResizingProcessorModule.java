/*
 * Dagger module that builds the VideoResizingProcessor around the FfmpegController supplied by the
 * component; with @Singleton scope, every injection site gets the same processor.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import com.lorvelin.keyboardapp.community.domain.processing.FfmpegController;
import com.lorvelin.keyboardapp.community.domain.processing.VideoResizingProcessor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class VideoResizingProcessorModule {

    @Provides
    @Singleton
    VideoResizingProcessor provideVideoResizingProcessor(FfmpegController ffmpegController) {
        return new VideoResizingProcessor(ffmpegController);
    }
}
