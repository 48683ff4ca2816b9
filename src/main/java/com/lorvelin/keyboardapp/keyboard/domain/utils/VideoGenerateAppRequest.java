/*
 * Polls the app video generation service until generation for its index finishes, then passes the
 * result to the manager. Calls run on an io thread, and results are handled on the main thread. An
 * unsuccessful or unfinished response schedules another poll after the base delay. A server error
 * stops polling and calls onRequestError with the index, so the manager can record that slot as
 * failed and start its next queued request.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

import com.lorvelin.keyboardapp.keyboard.domain.VideoGenerateAppManager;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;
import com.lorvelin.keyboardapp.keyboard.network.services.VideoGenerateAppService;
import com.lorvelin.keyboardapp.keyboard.utils.ErrorParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoGenerateAppRequest extends AbstractGenerateRequest {

    public VideoGenerateAppRequest(VideoGenerateAppManager manager, VideoGenerateParameters parameters) {
        super(manager, parameters);
    }

    @Override
    public void run() {
        VideoGenerateAppService service = VideoGenerateAppService.getInstance();

        // The cast holds because the constructor accepts only VideoGenerateParameters.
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
                        // Other errors are only reported here; polling stops and the manager is
                        // not told, so the handler queue does not advance.
                        RestService.handleRequestError(error, this.manager.getContext());

                        this.stop();
                    }
                });
    }
}
