/*
 * Drives batches of video generation for one text and publishes the result store to observers.
 * init stores the text and a fresh random session token, and must come before generate, because
 * each request copies both values when it is built. generate queues three requests at the next
 * consecutive indexes and starts only the first. Each request later reports back through
 * saveRequestResult or onRequestError(index), which records the outcome in the store, republishes
 * it on the state subject and starts the next queued request. The state subject is static, so
 * every instance emits on the same stream, and a BehaviorSubject replays the latest store to new
 * subscribers.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import android.content.Context;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;
import com.lorvelin.keyboardapp.keyboard.domain.utils.VideoGenerateParameters;
import com.lorvelin.keyboardapp.keyboard.domain.utils.VideoGenerateRequest;
import com.lorvelin.keyboardapp.keyboard.domain.utils.VideoGenerateRequestsHandler;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;

import io.reactivex.subjects.BehaviorSubject;

import java.util.UUID;

public class VideoGenerateManager implements GenerateManagerInterface {

    public static final BehaviorSubject<VideoDataStore> state = BehaviorSubject.create();
    public static final BehaviorSubject<VideoDataStore> error = BehaviorSubject.create();

    private VideoDataStore store;
    private VideoGenerateRequestsHandler handler;
    private Context context;
    private String sessionToken;
    private boolean hasError = false;
    /**
     * Highest index handed out so far; the next batch starts one above it.
     */
    private int lastRequestedIndex;
    private String text;

    public VideoGenerateManager(Context context) {
        this.context = context;

        this.store = new VideoDataStore();
        // Numbering starts after whatever the new store already holds.
        this.lastRequestedIndex = store.size();

        this.handler = new VideoGenerateRequestsHandler();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void reset() {
        store = new VideoDataStore();

        state.onNext(store);

        // Cancels every stored request's timer and subscription and clears the queue, so the old
        // batch stops polling.
        handler.reset();

        // Numbering restarts from the new store's size, so the next generate continues from there.
        lastRequestedIndex = store.size();
    }

    /**
     * Prepare manager for generation by creating session token.
     *
     * @param text String
     */
    public void init(String text) {
        sessionToken = UUID.randomUUID().toString();
        this.text = text;
    }

    /**
     * Creates generation requests for server.
     */
    @Override
    public void generate() {
        // Runs three times. For example, with lastRequestedIndex 3, indexes 4, 5 and 6 are queued,
        // resize is called with 4, then 5, then 6, and lastRequestedIndex ends at 6.
        for (int i = 1; i < 4; i++) {
            int index = getNextVideoIndex();

            VideoGenerateRequest request = createRequest(index);

            handler.add(index, request);

            resizeStore(index);

            lastRequestedIndex = index;
        }

        // Starts only the first queued request; each later one starts when the one before it
        // reports a result or a server error.
        handler.next();

        state.onNext(store);
    }

    private void resizeStore(int size) {
        store.resize(size);
    }

    private VideoGenerateRequest createRequest(int index) {
        VideoGenerateParameters parameters = createRequestParameters(index);
        return new VideoGenerateRequest(this, parameters);
    }

    @Override
    public VideoGenerateParameters createRequestParameters(int index) {
        return new VideoGenerateParameters(
                this.text,
                this.sessionToken,
                index
        );
    }

    /**
     * Saves response data to the store.
     */
    @Override
    public void saveRequestResult(Object data, int index) {

        // Throws ClassCastException if a request passes anything other than VideoData.
        VideoData videoData = (VideoData) data;

        this.store.addVideoData(videoData, index);

        state.onNext(store);

        // The request is dropped from the handler before the next one starts, so the finished
        // request is no longer held.
        handler.remove(index);

        handler.next();

        // Only indexes up to the default batch length trigger the failure check.
        if (index <= GenerateConstants.DEFAULT_GENERATE_LENGTH) {
            checkStoreForErrors();
        }
    }

    /**
     * Checks store for a failed first request and shows an error snackbar.
     */
    private void checkStoreForErrors() {
        if (store.isFirstRequestFailed()) {
            KeyboardSwitcher.getInstance().sendKeyboardAppAction();

            // show snackbar
            SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(
                    this.context.getApplicationContext(),
                    this.context.getResources().getString(R.string.server_error_occurred),
                    GenerateConstants.ERROR_SHOW_DURATION
            );
            snackbarWrapper.show();
        }
    }

    @Override
    public void onRequestError() {
        // Unlike onRequestError(index), this discards the whole batch: the flag stays set until
        // clearError, and reset cancels every request and publishes a new store.
        hasError = true;
        reset();
    }

    /**
     * Save info about occurred error and send state with error.
     *
     * @param index int
     */
    @Override
    public void onRequestError(int index) {
        store.saveServerError(index);
        state.onNext(store);

        handler.remove(index);
        handler.next();

        if (index <= GenerateConstants.DEFAULT_GENERATE_LENGTH) {
            checkStoreForErrors();
        }
    }

    /**
     * Reset error data.
     */
    public void clearError() {
        hasError = false;
    }

    /**
     * @return boolean
     */
    public boolean isHasError() {
        return hasError;
    }

    /**
     * @return int
     */
    public int getNextVideoIndex() {
        return this.lastRequestedIndex + 1;
    }

    /**
     * @return boolean
     */
    public boolean isCanAddVideo() {
        // isPending counts only requests that are queued and not yet started, so this can become
        // true while the last started request is still polling.
        return !handler.isPending() && lastRequestedIndex < GenerateConstants.MAXIMUM_GENERATED_VIDEOS;
    }

    /**
     * @return boolean
     */
    public boolean isControlPanelEnabled() {
        // Enabled once the store holds a first generated video.
        return store.getFirstGeneratedVideo() != null;
    }

    public VideoDataStore getStore() {
        return this.store;
    }
}
