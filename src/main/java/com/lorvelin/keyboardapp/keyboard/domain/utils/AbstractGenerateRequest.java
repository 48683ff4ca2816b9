/*
 * Base for a polling request that asks a server for one generated item at a fixed index and keeps
 * retrying until it is ready. A subclass's run issues one call. When the result is not ready,
 * onWaitResult schedules run again after REQUEST_DELAY milliseconds on a new timer, and finish
 * hands the result and its index to the manager.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

import com.lorvelin.keyboardapp.keyboard.domain.GenerateManagerInterface;

import io.reactivex.disposables.Disposable;

public abstract class AbstractGenerateRequest {
    /**
     * Milliseconds between polls.
     */
    protected long REQUEST_DELAY = 500;
    protected Disposable subscription;
    protected GenerateTimer timer;
    protected GenerateManagerInterface manager;
    protected AbstractGenerateRequestParameters parameters;
    public abstract void run();

    /**
     * @param manager GenerateManagerInterface
     * @param parameters AbstractGenerateRequestParameters
     */
    public AbstractGenerateRequest(GenerateManagerInterface manager, AbstractGenerateRequestParameters parameters) {
        this.manager = manager;
        this.parameters = parameters;
    }

    /**
     * Stops timer.
     */
    public void stop() {
        if (this.timer != null) {
            this.timer.stop();
        }
    }

    /**
     * Send success data to manager.
     *
     * @param data Object
     */
    public void finish(Object data) {
        this.manager.saveRequestResult(data, this.parameters.getIndex());
    }

    /**
     * Cancel waiting result.
     */
    public void cancel() {
        if (this.subscription != null) {
            this.subscription.dispose();
        }

        this.stop();
    }

    /**
     * Handle waiting result.
     */
    public void onWaitResult() {
        this.stop();

        // A new timer is needed each time because a cancelled java.util.Timer cannot schedule
        // again.
        this.timer = new GenerateTimer(this);

        this.timer.init(this.REQUEST_DELAY);
    }
}
