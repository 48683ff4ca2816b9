/*
 * Delete command carrying a server content id and a ContentRepository.TransactionObserver; it has
 * no Content, so the queue never treats two of them as duplicates.
 */
package com.lorvelin.keyboardapp.community.domain.network;

public class ContentDeleteCommand extends ContentCommand {

    private ContentRepository.TransactionObserver observer;
    private final long serverContentId;

    public ContentDeleteCommand(ContentRepository.TransactionObserver observer, long serverContentId) {
        this.observer = observer;
        this.serverContentId = serverContentId;
    }

    public ContentRepository.TransactionObserver getObserver() {
        return observer;
    }

    public long getServerContentId() {
        return serverContentId;
    }
}
