package com.lorvelin.keyboardapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import keyboardapp.server.BackendServer;

/** Test helper: the backend stand-in, started once per JVM on a free port, and main-looper waits. */
public final class TestServer {
    private static final String PROPERTY = "keyboardapp.server";
    private static final String PORT = "keyboardapp.testServerPort";

    private TestServer() {
    }

    /** Starts the server if no test has yet, and points the app at it. */
    public static synchronized void start() {
        // The port property outlives each test's app, so the server starts only once per JVM and
        // later calls only point the app at it again.
        if (System.getProperty(PORT) == null) {
            try {
                // Port 0 lets the system pick a free port.
                System.setProperty(PORT, String.valueOf(BackendServer.start(0).port()));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(PROPERTY, "http://localhost:" + System.getProperty(PORT) + "/");
    }

    /** Points the app at a port where nothing listens, as if the server were stopped. */
    public static void stop() {
        // The port property stays set, so a later start points the app back at the same server.
        System.setProperty(PROPERTY, "http://localhost:9/");
    }

    /** Runs the main looper until the condition holds, failing after the time limit. */
    public static void idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each pass, so one that already holds returns without
            // idling.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + millis + " ms");
            }
            // idleFor moves the looper's clock on as well as running due tasks. The sleep gives
            // background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
