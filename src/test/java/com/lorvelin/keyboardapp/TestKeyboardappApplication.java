package com.lorvelin.keyboardapp;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as the tests and the start run it (robolectric.properties). ButterKnife drops every click
 * while the re-enabling post of the last one is pending; a test that ends right after a click loses
 * that post with its looper, and all later tests' clicks would be dropped. So each test's app
 * starts with clicks enabled, then starts as the app does.
 */
public class TestKeyboardappApplication extends KeyboardappApplication {
    @Override
    public void onCreate() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
