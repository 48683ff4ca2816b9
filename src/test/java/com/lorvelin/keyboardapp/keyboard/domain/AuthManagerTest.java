/*
 * Tests registration and login in AuthManager against the test server. Each test first waits,
 * through registered, for the token produced by the app's startup call to AuthManager.init to
 * appear in preferences. The tests then check the stored id and the emitted token, the fallback to
 * login when registration is refused, a login with an unknown code, and register errors from a
 * stopped server and from one answering 500. The server is started before the class and again
 * after each test, since one test stops it.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;
import com.lorvelin.keyboardapp.keyboard.models.AccessToken;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void restartServer() {
        TestServer.start();
    }

    /** The app's onCreate has called AuthManager.init on this fresh device; waits for its token. */
    private static String registered(Context app) {
        // Waits up to 10000 ms, then reads the token that was stored.
        TestServer.idleUntil(() -> PreferencesManager.getAccessToken(app) != null, 10000);
        return PreferencesManager.getAccessToken(app);
    }

    /** SnackbarWrapper's toast carries its text in a TextView. */
    private static String latestToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void initOnANewDeviceRegistersStoresAndEmitsTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        String token = registered(app);
        // A registered device's user id is 24 characters long.
        assertEquals(24, AuthManager.getUserId(app).length());
        // The value AuthManager.state holds must give the same token that was stored.
        assertEquals(token, AuthManager.state.getValue().get());
    }

    @Test
    public void aDeviceIdTheServerKnowsFallsBackToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        String token = registered(app);
        PreferencesManager.saveAccessToken(app, null); // the id stays, the token is gone
        // Clearing the token and pushing "old" means the assertions below pass only if init stores
        // and emits a new value.
        AuthManager.state.onNext(new AccessToken("old"));
        AuthManager.init(app);
        TestServer.idleUntil(() -> PreferencesManager.getAccessToken(app) != null, 10000);
        // Register answers 400 for this id; login gives back the same account's token.
        assertEquals(token, PreferencesManager.getAccessToken(app));
        assertEquals(token, AuthManager.state.getValue().get());
    }

    @Test
    public void aLoginWithAnUnknownCodeShowsTheLoginError() {
        Application app = RuntimeEnvironment.getApplication();
        String token = registered(app);
        // The all-zero code is 24 characters long, the same length as a real id, so only the
        // server can reject it.
        AuthManager.login(app, "000000000000000000000000");
        String message = app.getString(R.string.login_server_error);
        TestServer.idleUntil(() -> message.equals(latestToast()), 10000);
        // A failed login must leave both the stored token and the stored user id as they were.
        assertEquals(token, PreferencesManager.getAccessToken(app));
        assertNotEquals("000000000000000000000000", PreferencesManager.getUserId(app));
    }

    @Test
    public void registerErrorsShowTheirMessageAndStoreNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registered(app);
        PreferencesManager.saveAccessToken(app, null); // the id stays, the token is gone

        TestServer.stop();
        // With the server stopped, init must show the connection_check message.
        AuthManager.init(app);
        String connection = app.getString(R.string.connection_check);
        TestServer.idleUntil(() -> connection.equals(latestToast()), 10000);

        // Port 0 lets the system pick a free port; every path answers 500 with no body, since -1
        // means no response length.
        HttpServer failing = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            // Points the client's server property at the failing server before init runs again, so
            // that init meets the 500 answer.
            System.setProperty(RestService.SERVER_PROPERTY, "http://localhost:" + failing.getAddress().getPort() + "/");
            AuthManager.init(app);
            String server = app.getString(R.string.server_error_occurred);
            TestServer.idleUntil(() -> server.equals(latestToast()), 10000);
        } finally {
            // stop(0) shuts the failing server down without waiting for open exchanges.
            failing.stop(0);
        }
        // Neither failed register may have stored a token.
        assertNull(PreferencesManager.getAccessToken(app));
    }
}
