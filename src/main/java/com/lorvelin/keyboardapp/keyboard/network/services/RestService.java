package com.lorvelin.keyboardapp.keyboard.network.services;

import android.content.Context;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;
import com.lorvelin.keyboardapp.keyboard.utils.ErrorParser;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * Builds the one Retrofit client of the app. The server's base URL is the system property
 * "keyboardapp.server" when set, else the string resource server_url.
 */
public class RestService {

    public static final String SERVER_PROPERTY = "keyboardapp.server";

    private static Context context;
    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * Called once from the Application's onCreate.
     */
    public static void init(Context context) {
        RestService.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads never build two clients at once, and retrofitUrl always
     * names the URL retrofit was built with.
     */
    static synchronized <T> T create(Class<T> api) {
        String url = getBaseUrl();
        // Built on first use, and again only if the setting has changed since.
        if (retrofit == null || !url.equals(retrofitUrl)) {
            // A rebuild also makes a new OkHttpClient; proxies made earlier keep the old client
            // and URL.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitUrl = url;
        }
        return retrofit.create(api);
    }

    /**
     * init() must have run before this, unless the system property is set; the context is read
     * only when it is not.
     */
    private static String getBaseUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null) {
            url = context.getString(R.string.server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Tells the user about a failed request: server errors (HTTP 500, timeouts) and connection
     * failures each get their snackbar; other HTTP errors are left to the caller.
     */
    public static void handleRequestError(Throwable error, Context context) {
        Timber.e(error);
        int message;
        if (ErrorParser.isServerError(error)) {
            message = R.string.server_error_occurred;
        } else if (ErrorParser.isNetworkError(error) || error instanceof IOException) {
            message = R.string.connection_check;
        } else {
            // Other errors, such as HTTP 4xx, are only logged above; the caller decides what the
            // user sees.
            return;
        }
        SnackbarWrapper.make(context, context.getString(message), GenerateConstants.ERROR_SHOW_DURATION).show();
    }
}
