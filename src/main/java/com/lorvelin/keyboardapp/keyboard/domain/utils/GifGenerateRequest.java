/*
 * Polls the gif generation service until a generated gif comes back, then passes it to the manager
 * under its index. Each call runs on an io thread, and its outcome is handled on the main thread.
 * A response that is unsuccessful or not yet generated, a server error or a socket timeout each
 * schedules another poll. Any other error is reported through RestService, stops polling and calls
 * the manager's onRequestError without an index, which in VideoGenerateManager sets the error flag
 * and resets the whole batch.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

import com.lorvelin.keyboardapp.keyboard.domain.GenerateManagerInterface;
import com.lorvelin.keyboardapp.keyboard.network.services.GifGenerateService;
import com.lorvelin.keyboardapp.keyboard.network.services.RestService;
import com.lorvelin.keyboardapp.keyboard.utils.ErrorParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

public class GifGenerateRequest extends AbstractGenerateRequest {

    public GifGenerateRequest(GenerateManagerInterface manager, AbstractGenerateRequestParameters parameters) {
        super(manager, parameters);
    }

    @Override
    public void run() {
        GifGenerateService service = GifGenerateService.getInstance();

        this.subscription = service.generate((GifGenerateParameters) this.parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess() && response.result.isGenerated()) {
                        this.stop();
                        this.finish(response.result);
                    } else {
                        this.onWaitResult();
                    }
                }, error -> {
                    if (ErrorParser.isServerError(error) || error instanceof SocketTimeoutException) {
                        this.onWaitResult();
                    } else {
                        RestService.handleRequestError(error, this.manager.getContext());

                        this.stop();

                        this.manager.onRequestError();
                    }
                });
    }
}
