/*
 * Holds the application context and offers it as the graph's singleton Context, the root input of
 * the other providers.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        // The application context, so the singletons outlive any activity.
        this.context = context.getApplicationContext();
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }
}
