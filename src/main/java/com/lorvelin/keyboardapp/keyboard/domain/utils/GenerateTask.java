/*
 * Adapts a request to a TimerTask so that a timer runs the request's run method on the timer's own
 * thread.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

import java.util.TimerTask;

public class GenerateTask extends TimerTask {
    private AbstractGenerateRequest request;
    public GenerateTask(AbstractGenerateRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        this.request.run();
    }
}
