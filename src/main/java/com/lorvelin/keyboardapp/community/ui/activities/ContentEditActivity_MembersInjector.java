/*
 * Fills ContentEditActivity's two injected fields from providers. injectMembers asks each provider
 * for a value at call time and assigns it directly to the package-visible field. This must happen
 * before the activity reads the fields. create builds an injector from two providers, and the
 * static helpers set one field each from a given provider.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentEditActivity_MembersInjector implements MembersInjector<ContentEditActivity> {
    private final Provider<ContentRepository> contentRepositoryProvider;
    private final Provider<ContentNetworkManager> contentNetworkManagerProvider;

    public ContentEditActivity_MembersInjector(Provider<ContentRepository> contentRepositoryProvider,
            Provider<ContentNetworkManager> contentNetworkManagerProvider) {
        // The null checks run only when Java assertions are enabled.
        assert contentRepositoryProvider != null;
        this.contentRepositoryProvider = contentRepositoryProvider;
        assert contentNetworkManagerProvider != null;
        this.contentNetworkManagerProvider = contentNetworkManagerProvider;
    }

    @Override
    public void injectMembers(ContentEditActivity instance) {
        // A null target fails early with a descriptive exception instead of failing on the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection calls get() again, so the provider decides whether the same instance is
        // reused.
        instance.contentRepository = contentRepositoryProvider.get();
        instance.contentNetworkManager = contentNetworkManagerProvider.get();
    }

    public static MembersInjector<ContentEditActivity> create(Provider<ContentRepository> contentRepositoryProvider, Provider<ContentNetworkManager> contentNetworkManagerProvider) {
        return new ContentEditActivity_MembersInjector(contentRepositoryProvider, contentNetworkManagerProvider);
    }

    /**
     * Sets only this field and does not check the instance for null.
     */
    public static void injectContentRepository(ContentEditActivity instance, Provider<ContentRepository> contentRepositoryProvider) {
        instance.contentRepository = contentRepositoryProvider.get();
    }

    public static void injectContentNetworkManager(ContentEditActivity instance, Provider<ContentNetworkManager> contentNetworkManagerProvider) {
        instance.contentNetworkManager = contentNetworkManagerProvider.get();
    }
}
