/*
 * Declares the singleton dependency graph, built from seven modules, and the entry points that
 * fill the @Inject fields of presenters, an activity, an adapter and commands. Each inject method
 * covers one target type. Targets call it on themselves, as MainPresenter does in its constructor,
 * and receive the graph's shared instances.
 */
package com.lorvelin.keyboardapp.community.di;

import com.lorvelin.keyboardapp.community.di.modules.AppModule;
import com.lorvelin.keyboardapp.community.di.modules.ContentNetworkManagerModule;
import com.lorvelin.keyboardapp.community.di.modules.ContentRepositoryModule;
import com.lorvelin.keyboardapp.community.di.modules.FfmpegModule;
import com.lorvelin.keyboardapp.community.di.modules.RealmModule;
import com.lorvelin.keyboardapp.community.di.modules.TrimProcessorModule;
import com.lorvelin.keyboardapp.community.di.modules.VideoResizingProcessorModule;
import com.lorvelin.keyboardapp.community.domain.network.ContentCommand;
import com.lorvelin.keyboardapp.community.mvp.presenters.CommunityPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentEditPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.ContentInfoPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.CropPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.MainPresenter;
import com.lorvelin.keyboardapp.community.mvp.presenters.ProfilePresenter;
import com.lorvelin.keyboardapp.community.ui.activities.ContentEditActivity;
import com.lorvelin.keyboardapp.community.utils.ContentRecyclerViewAdapter;

import dagger.Component;

import javax.inject.Singleton;

/**
 * This scope ties the modules' Singleton provides methods to one cached instance per component.
 */
@Singleton
@Component(modules = {AppModule.class, RealmModule.class, ContentRepositoryModule.class,
        ContentNetworkManagerModule.class, FfmpegModule.class, TrimProcessorModule.class,
        VideoResizingProcessorModule.class})
public interface AppComponent {
    // Through the generated injector, commands receive the content network manager.
    void inject(ContentCommand command);

    void inject(CommunityPresenter presenter);

    void inject(ContentEditPresenter presenter);

    void inject(ContentInfoPresenter presenter);

    void inject(CropPresenter presenter);

    void inject(ProfilePresenter presenter);

    void inject(MainPresenter presenter);

    void inject(ContentEditActivity activity);

    void inject(ContentRecyclerViewAdapter adapter);
}
