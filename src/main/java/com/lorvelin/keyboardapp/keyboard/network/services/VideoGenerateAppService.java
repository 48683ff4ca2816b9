package com.lorvelin.keyboardapp.keyboard.network.services;

import com.lorvelin.keyboardapp.keyboard.domain.utils.VideoGenerateParameters;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.network.ApiResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Video generation for the app. Answers "wait" until the video of (sessionToken, index) is
 * made; poll again.
 */
public interface VideoGenerateAppService {

    /**
     * Each call builds a proxy from the shared client; keep the instance only as long as the
     * server setting may not change.
     */
    static VideoGenerateAppService getInstance() {
        return RestService.create(VideoGenerateAppService.class);
    }

    /**
     * Same body and answer as the keyboard's service; only the path differs. Poll while the answer
     * says "wait".
     */
    @POST("generate/app")
    Observable<ApiResponse<VideoData>> generate(@Body VideoGenerateParameters parameters);
}
