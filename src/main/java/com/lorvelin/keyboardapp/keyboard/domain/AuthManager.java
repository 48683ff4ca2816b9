/*
 * Makes sure the app holds an access token and publishes it on the static state subject. init
 * reuses a stored token, or else registers this device's user id; if registration is rejected with
 * HTTP 400, it falls back to login with the same id. Each successful response stores the token in
 * PreferencesManager before emitting it. Network calls run on the IO scheduler, and results arrive
 * on the main thread.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import android.content.Context;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;
import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;
import com.lorvelin.keyboardapp.keyboard.models.AccessToken;
import com.lorvelin.keyboardapp.keyboard.network.services.AuthService;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;
import com.lorvelin.keyboardapp.keyboard.utils.ErrorParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.UUID;

import retrofit2.HttpException;

public class AuthManager {

    /**
     * The BehaviorSubject replays the latest token to late subscribers. Nothing is emitted until
     * init finds or obtains a token.
     */
    public static final BehaviorSubject<AccessToken> state = BehaviorSubject.create();

    public static void init(Context context) {

        // A stored token is emitted at once, without any server call.
        String accessToken = PreferencesManager.getAccessToken(context);
        if (accessToken != null) {
            AccessToken token = new AccessToken(accessToken);
            state.onNext(token);
        } else {
            register(context);
        }
    }

    private static void register(Context context) {
        // The id is created and saved before the request is sent, so the fallback login uses the
        // same id.
        String userId = getUserId(context);
        AuthService service = AuthService.getInstance();
        service
                .register(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    PreferencesManager.saveAccessToken(context, response.result.get());
                    state.onNext(response.result);
                }, error -> {
                    // Network and server errors only show a snackbar. Errors of any other kind,
                    // apart from HTTP 400, are dropped without notice, and no token is emitted.
                    if (ErrorParser.isNetworkError(error)) {
                        SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(context.getApplicationContext(), context.getResources().getString(R.string.connection_check), GenerateConstants.ERROR_SHOW_DURATION);
                        snackbarWrapper.show();
                    } else if (ErrorParser.isServerError(error)) {
                        SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(context.getApplicationContext(), context.getResources().getString(R.string.server_error_occurred), GenerateConstants.ERROR_SHOW_DURATION);
                        snackbarWrapper.show();
                    } else if (error instanceof HttpException && ((HttpException) error).code() == 400) {
                        // already registered: fall back to login
                        login(context, userId);
                    }
                });
    }

    public static String getUserId(Context context) {
        String userId = PreferencesManager.getUserId(context);
        if (userId == null) {
            // Removing the dashes from a random UUID leaves 32 hex characters, and the first 24
            // are kept. The id is saved, so every later call returns the same value.
            userId = UUID.randomUUID().toString().replaceAll("[-]", "").substring(0, 24);
            PreferencesManager.saveUserId(context, userId);
        }
        return userId;
    }

    /**
     * On success, both the given id and the new token are saved, so a caller passing a different
     * id replaces the stored one.
     */
    public static void login(Context context, String userId) {
        AuthService service = AuthService.getInstance();
        service.login(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    PreferencesManager.saveUserId(context, userId);
                    PreferencesManager.saveAccessToken(context, response.result.get());
                    state.onNext(response.result);
                }, error -> {
                    if (ErrorParser.isNetworkError(error)) {
                        SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(context.getApplicationContext(), context.getResources().getString(R.string.connection_check), GenerateConstants.ERROR_SHOW_DURATION);
                        snackbarWrapper.show();
                    } else if (ErrorParser.isServerError(error)) {
                        SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(context.getApplicationContext(), context.getResources().getString(R.string.server_error_occurred), GenerateConstants.ERROR_SHOW_DURATION);
                        snackbarWrapper.show();
                    } else if (error instanceof HttpException && ((HttpException) error).code() == 404) {
                        // Unlike the other messages, this snackbar is given the original context
                        // rather than the application context.
                        SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(context, context.getResources().getString(R.string.login_server_error), GenerateConstants.ERROR_SHOW_DURATION);
                        snackbarWrapper.show();
                    }
                });

    }

}
