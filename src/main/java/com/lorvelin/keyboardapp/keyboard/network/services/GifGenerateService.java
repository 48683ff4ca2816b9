package com.lorvelin.keyboardapp.keyboard.network.services;

import com.lorvelin.keyboardapp.keyboard.domain.utils.GifGenerateParameters;
import com.lorvelin.keyboardapp.keyboard.models.GifData;
import com.lorvelin.keyboardapp.keyboard.network.ApiResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Makes a GIF of a generated video, named by videoName. Answers "wait" until it is made.
 */
public interface GifGenerateService {

    /**
     * Each call builds a proxy from the shared client, so a changed server setting applies to the
     * next call made.
     */
    static GifGenerateService getInstance() {
        return RestService.create(GifGenerateService.class);
    }

    /**
     * The path is relative to the base URL, which always ends in "/", so it resolves to
     * "<base>generate/gif".
     */
    @POST("generate/gif")
    Observable<ApiResponse<GifData>> generate(@Body GifGenerateParameters parameters);
}
