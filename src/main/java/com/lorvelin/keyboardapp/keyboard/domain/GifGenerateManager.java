/*
 * Produces one GIF for a chosen video and publishes it on a static BehaviorSubject. init cancels
 * any running request and stores the video. generate then builds parameters for index 0 from the
 * video name and runs a single GifGenerateRequest, whose result or failure comes back through
 * saveRequestResult or onRequestError.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import android.content.Context;

import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;
import com.lorvelin.keyboardapp.keyboard.domain.utils.AbstractGenerateRequestParameters;
import com.lorvelin.keyboardapp.keyboard.domain.utils.GifGenerateParameters;
import com.lorvelin.keyboardapp.keyboard.domain.utils.GifGenerateRequest;
import com.lorvelin.keyboardapp.keyboard.models.GifData;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;

import io.reactivex.subjects.BehaviorSubject;

public class GifGenerateManager implements GenerateManagerInterface {


    private static int DEFAULT_INDEX = 0;
    public static final BehaviorSubject<GifData> state = BehaviorSubject.create();

    private GifGenerateRequest request;
    private VideoData video;
    private Context context;

    public GifGenerateManager(Context context){
        this.context = context;
    }

    /**
     * Must run before generate, because createRequestParameters reads the video's name.
     */
    public void init(VideoData video) {
        reset();
        this.video = video;
    }

    @Override
    public void generate() {
        GifGenerateParameters parameters = (GifGenerateParameters) createRequestParameters(DEFAULT_INDEX);
        request = new GifGenerateRequest(this, parameters);
        request.run();
    }

    @Override
    public void reset() {
        // The cancelled request stays referenced until a later generate replaces it.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public AbstractGenerateRequestParameters createRequestParameters(int index) {
        return new GifGenerateParameters(index,video.getName());
    }

    @Override
    public void saveRequestResult(Object requestResult,int index) {
        GifData gif = (GifData) requestResult;
        state.onNext(gif);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onRequestError() {
        // On failure, subscribers still receive a GifData with success status, with the preview
        // URL passed for both URL arguments.
        reset();
        // fall back to the video preview
        GifData gif = new GifData(GenerateConstants.SUCCESS_STATUS, video.getPreviewUrl(), video.getPreviewUrl());
        state.onNext(gif);
    }

    @Override
    public void onRequestError(int index) {

    }
}
