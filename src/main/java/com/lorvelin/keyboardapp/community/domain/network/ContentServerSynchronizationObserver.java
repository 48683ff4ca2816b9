package com.lorvelin.keyboardapp.community.domain.network;

/**
 * Simple observer which notifies about synchronization process result.
 */
public interface ContentServerSynchronizationObserver {

    /**
     * Called when synchronization finishes without error.
     */
    void onSuccess();
    void onError();
}
