/*
 * Dagger module that creates one FfmpegController per component from the app Context; the trim and
 * resizing processor modules take an FfmpegController as their input.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.processing.FfmpegController;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class FfmpegModule {

    @Provides
    @Singleton
    FfmpegController provideFfmpegController(final Context context){
        return new FfmpegController(context);
    }
}
