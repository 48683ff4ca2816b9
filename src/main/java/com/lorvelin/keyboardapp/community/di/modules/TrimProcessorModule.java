/*
 * Dagger module that builds the TrimVideoProcessor around the FfmpegController supplied by the
 * component; the @Singleton scope means one processor is shared by all injection sites.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import com.lorvelin.keyboardapp.community.domain.processing.FfmpegController;
import com.lorvelin.keyboardapp.community.domain.processing.TrimVideoProcessor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class TrimProcessorModule {

    @Provides
    @Singleton
    TrimVideoProcessor provideTrimVideoProcessorModule(FfmpegController controller) {
        return new TrimVideoProcessor(controller);
    }
}
