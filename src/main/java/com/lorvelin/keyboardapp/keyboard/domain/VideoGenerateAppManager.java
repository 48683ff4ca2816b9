/*
 * Generates video variants for a text in batches of three and publishes the growing VideoDataStore
 * on a static BehaviorSubject. init sets the text and a fresh session token. generate queues three
 * requests with consecutive indices in a VideoGenerateRequestsHandler and starts the next one.
 * Each result or per-index error is written into the store and removed from the handler, then
 * handler.next is called. reset swaps in an empty store and clears the queue, so index numbering
 * restarts.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import android.content.Context;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;
import com.lorvelin.keyboardapp.keyboard.domain.utils.VideoGenerateAppRequest;
import com.lorvelin.keyboardapp.keyboard.domain.utils.VideoGenerateParameters;
import com.lorvelin.keyboardapp.keyboard.domain.utils.VideoGenerateRequestsHandler;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;

import io.reactivex.subjects.BehaviorSubject;

import java.util.UUID;

public class VideoGenerateAppManager implements GenerateManagerInterface {

    public static final BehaviorSubject<VideoDataStore> state = BehaviorSubject.create();
    public static final BehaviorSubject<VideoDataStore> error = BehaviorSubject.create();

    private Context context;
    /**
     * The highest index queued so far; the next batch starts one above it.
     */
    private int lastRequestedIndex;

    private VideoGenerateRequestsHandler handler;
    private String sessionToken;
    private String text;
    /**
     * Set by any request error and cleared only by clearError, not by reset.
     */
    private boolean hasError = false;
    /**
     * Set when the store reports that the first request failed; cleared by reset.
     */
    private boolean isNeedToReset = false;

    private VideoDataStore store;

    public VideoGenerateAppManager(Context context) {
        this.context = context;
        store = new VideoDataStore();
        lastRequestedIndex = store.size();
        handler = new VideoGenerateRequestsHandler();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void reset() {
        store = new VideoDataStore();
        state.onNext(store);
        handler.reset();
        lastRequestedIndex = store.size();
        isNeedToReset = false;
    }

    /**
     * Must run before generate. Each call starts a new session token, but the store and the queue
     * are kept until reset.
     */
    public void init(String text) {
        sessionToken = UUID.randomUUID().toString();
        this.text = text;
    }

    @Override
    public void generate() {
        // Runs three times. Example: if the new store reports size 0, the first call queues
        // indices 1, 2 and 3 and leaves lastRequestedIndex at 3; the next call queues 4, 5 and 6.
        for (int currentIndex = 1; currentIndex < 4; currentIndex++) {
            int nextVideoIndex = getNextVideoIndex();
            VideoGenerateAppRequest request = createRequest(nextVideoIndex);
            handler.add(nextVideoIndex, request);
            // Grows the store to cover the index before handler.next starts any request that could
            // fill it.
            resizeStore(nextVideoIndex);
            lastRequestedIndex = nextVideoIndex;
        }
        handler.next();
        state.onNext(store);
    }

    private void resizeStore(int videoIndex) {
        store.resize(videoIndex);
    }

    private VideoGenerateAppRequest createRequest(int videoIndex) {
        VideoGenerateParameters parameters = createRequestParameters(videoIndex);
        return new VideoGenerateAppRequest(this, parameters);
    }

    @Override
    public VideoGenerateParameters createRequestParameters(int videoIndex) {
        return new VideoGenerateParameters(text, sessionToken, videoIndex);
    }

    @Override
    public void saveRequestResult(Object requestResult, int index) {
        VideoData videoData = (VideoData) requestResult;
        store.addVideoData(videoData, index);
        state.onNext(store);
        handler.remove(index);
        handler.next();


        //show error from resident videos on start
        if (index <= GenerateConstants.DEFAULT_GENERATE_LENGTH) {
            checkStoreForErrors();
        }
    }

    private void checkStoreForErrors() {
        if (store.isFirstRequestFailed()) {
            isNeedToReset = true;
            SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(context.getApplicationContext(), context.getResources().getString(R.string.server_error_occurred), GenerateConstants.ERROR_SHOW_DURATION);
            snackbarWrapper.show();
        }
    }

    @Override
    public void onRequestError() {
        hasError = true;
        // A failure with no index discards the whole store and the queue.
        reset();
    }

    @Override
    public void onRequestError(int index) {
        hasError = true;
        // The error is recorded in its own slot and the queue moves on, so one failed index does
        // not stop the rest.
        store.saveServerError(index);
        if (index <= GenerateConstants.DEFAULT_GENERATE_LENGTH) {
            checkStoreForErrors();
        }
        state.onNext(store);
        handler.remove(index);
        handler.next();
    }

    public void clearError() {
        hasError = false;
    }

    public boolean isHasError() {
        return hasError;
    }

    public boolean isNeedToReset() {
        return isNeedToReset;
    }

    public int getNextVideoIndex() {
        return lastRequestedIndex + 1;
    }

    public boolean isCanAddVideo() {
        // Example: with lastRequestedIndex at 6 and the handler not pending, another batch is
        // allowed. At 9, or while the handler reports pending requests, it is not.
        return !handler.isPending() && lastRequestedIndex < GenerateConstants.MAXIMUM_GENERATED_VIDEOS;
    }

    public boolean isControlPanelEnabled() {
        return store.getFirstGeneratedVideo() != null;
    }

    public VideoDataStore getStore() {
        return store;
    }

}
