/*
 * Fetches a file from a full URL, which replaces the base URL, through the Retrofit client
 * RestService keeps.
 */
package com.lorvelin.keyboardapp.keyboard.network.services;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    static DownloadService getInstance() {
        return RestService.create(DownloadService.class);
    }

    /**
     * Streaming leaves the body unread until it is consumed.
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> download(@Url String url);
}
