/*
 * Polls the video generation service until generation for its index finishes, then passes the
 * result to VideoGenerateManager. The call runs on an io thread, and its outcome is handled on the
 * main thread. An unsuccessful or unfinished response schedules another poll. A server error stops
 * polling and reports the index as failed, which lets the manager start its next queued request.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

import com.lorvelin.keyboardapp.keyboard.domain.VideoGenerateManager;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;
import com.lorvelin.keyboardapp.keyboard.network.services.VideoGenerateService;
import com.lorvelin.keyboardapp.keyboard.utils.ErrorParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoGenerateRequest extends AbstractGenerateRequest {

    public VideoGenerateRequest(VideoGenerateManager manager, VideoGenerateParameters parameters) {
        super(manager, parameters);
    }

    @Override
    public void run() {
        VideoGenerateService service = VideoGenerateService.getInstance();

        this.subscription = service.generate((VideoGenerateParameters) this.parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess() && response.result.isGenerationFinished()) {
                        this.stop();
                        this.finish(response.result);
                    } else {
                        this.onWaitResult();
                    }
                }, error -> {
                    if (ErrorParser.isServerError(error)) {
                        this.stop();

                        this.manager.onRequestError(this.parameters.getIndex());
                    } else {
                        // Other errors are only reported: no new poll is scheduled and the manager
                        // is not told.
                        RestService.handleRequestError(error, this.manager.getContext());
                    }
                });
    }

}
