/*
 * Runs a batch of requests one at a time, in the order they were added. add stores a request under
 * its index and queues that index. next takes the oldest queued index and runs its request, so a
 * request counts as pending only until it starts. remove drops a finished request, and reset
 * cancels every request still stored and clears both collections.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

import android.util.SparseArray;

import java.util.ArrayList;

public class VideoGenerateRequestsHandler {

    private SparseArray<AbstractGenerateRequest> requests;
    private ArrayList<Integer> pendingRequestIndexes;

    public VideoGenerateRequestsHandler() {
        this.requests = new SparseArray<>();
        this.pendingRequestIndexes = new ArrayList<>();
    }

    public void add(int index, AbstractGenerateRequest request) {
        this.requests.append(index, request);
        this.pendingRequestIndexes.add(index);
    }

    public void reset() {
        for (int i = 0; i < this.requests.size(); i++) {
            AbstractGenerateRequest request = this.requests.valueAt(i);
            request.cancel();
        }

        this.requests.clear();
        this.pendingRequestIndexes.clear();
    }

    public void next() {
        if (this.pendingRequestIndexes.size() == 0) {
            return;
        }

        int nextIndex = this.pendingRequestIndexes.get(0);

        this.pendingRequestIndexes.remove(0);

        AbstractGenerateRequest nextRequest = this.requests.get(nextIndex);

        nextRequest.run();
    }

    public void remove(int index) {
        this.requests.remove(index);
    }

    public boolean isPending() {
        return this.pendingRequestIndexes.size() > 0;
    }
}
