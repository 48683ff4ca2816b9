/*
 * Timer for one delayed run of one request: init schedules it once, and stop cancels it for good.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

import java.util.Timer;

public class GenerateTimer extends Timer {
    private GenerateTask task;
    public GenerateTimer(AbstractGenerateRequest request) {
        this.task = new GenerateTask(request);
    }

    public void init(long delay) {
        this.schedule(this.task, delay);
    }

    public void stop() {
        this.cancel();
        this.purge();
    }
}
