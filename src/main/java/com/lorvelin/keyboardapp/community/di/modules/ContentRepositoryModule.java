/*
 * Dagger module that builds the singleton ContentRepository from the app Context and the Realm
 * instance, both taken from the component.
 */
package com.lorvelin.keyboardapp.community.di.modules;

import android.content.Context;

import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.Module;
import dagger.Provides;

import io.realm.Realm;

import javax.inject.Singleton;

@Module
public class ContentRepositoryModule {

    @Provides
    @Singleton
    ContentRepository provideContentRepository(final Context context, final Realm realm) {
        return new ContentRepository(context, realm);
    }
}
