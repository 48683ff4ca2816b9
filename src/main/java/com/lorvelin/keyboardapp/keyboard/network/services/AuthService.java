/*
 * Two form-encoded POSTs that send the user id and return an access token inside the ApiResponse
 * envelope; getInstance builds the client through RestService.
 */
package com.lorvelin.keyboardapp.keyboard.network.services;

import com.lorvelin.keyboardapp.keyboard.models.AccessToken;
import com.lorvelin.keyboardapp.keyboard.network.ApiResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Register answers 400 for a known id; login answers 404 for an unknown one.
 */
public interface AuthService {

    static AuthService getInstance() {
        return RestService.create(AuthService.class);
    }

    /**
     * Both calls return cold observables, so nothing is sent until they are subscribed.
     */
    @FormUrlEncoded
    @POST("auth/register")
    Observable<ApiResponse<AccessToken>> register(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("auth/login")
    Observable<ApiResponse<AccessToken>> login(@Field("userId") String userId);
}
