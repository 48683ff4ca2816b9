/*
 * Starts the app: builds the dependency component once per process and exposes it statically, then
 * sets up logging, the REST layer and authentication.
 */
package com.lorvelin.keyboardapp;

import android.app.Application;

import com.lorvelin.keyboardapp.community.di.AppComponent;
import com.lorvelin.keyboardapp.community.di.DaggerAppComponent;
import com.lorvelin.keyboardapp.community.di.modules.AppModule;
import com.lorvelin.keyboardapp.keyboard.domain.AuthManager;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;

import timber.log.Timber;

public class KeyboardappApplication extends Application {
    private static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because presenters call getAppComponent from their constructors and
        // would get null before this assignment.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // Plants the debug tree only when none is planted, so log lines are not duplicated.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        RestService.init(this);
        // Registers this device with the server, or reuses its stored token.
        AuthManager.init(this);
    }
}
