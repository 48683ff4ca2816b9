/*
 * Dagger module that builds the ContentNetworkManager from the app Context and the
 * ContentRepository, both of which Dagger supplies from their own providers.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ContentNetworkManagerModule {

    /**
     * Scoped as singleton, so every injection site in the component shares one manager.
     */
    @Provides
    @Singleton
    ContentNetworkManager providesContentNetworkManager(Context context, ContentRepository repository) {
        return new ContentNetworkManager(context, repository);
    }
}
