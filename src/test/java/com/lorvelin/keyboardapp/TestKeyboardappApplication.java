package com.lorvelin.keyboardapp;

import java.lang.reflect.Field;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app as the tests and the start run it (robolectric.properties). Each test runs on the same
 * main thread, whose looper is reset between tests, so what an earlier test left pending there
 * would leak into the next: ButterKnife drops every click while the re-enabling post of the last
 * one is pending, and a spinner's endless animation stays registered with the thread's animation
 * handler. So each test's app starts with clicks enabled and no animations, then starts as the
 * app does.
 */
public class TestKeyboardappApplication extends KeyboardappApplication {
    /**
     * This runs before the app's own start, so the reset is in place before any view or listener
     * is created.
     */
    @Override
    public void onCreate() {
        try {
            // The flag is static, hence the null target; if a click from the last test left it
            // false, the next test's first click would be dropped.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // The handler is per thread. Clearing its callback list drops a spinner left running
            // by the last test.
            Object animations = Class.forName("android.animation.AnimationHandler").getMethod("getInstance").invoke(null);
            Field callbacks = animations.getClass().getDeclaredField("mAnimationCallbacks");
            callbacks.setAccessible(true);
            ((List<?>) callbacks.get(animations)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
