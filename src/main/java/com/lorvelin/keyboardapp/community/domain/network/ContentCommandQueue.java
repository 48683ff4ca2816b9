/*
 * Holds pending content commands in first-in, first-out order and rejects a command that equals
 * one already queued. next() runs the head without removing it, so the head has to be removed
 * before the following command can run.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import java.util.ArrayList;

import timber.log.Timber;

public class ContentCommandQueue {

    private ArrayList<ContentCommand> mQueue;

    public ContentCommandQueue() {
        mQueue = new ArrayList<>();
    }

    public synchronized void next() {
        if (mQueue.size() == 0) return;
        ContentCommand queueItem = mQueue.get(0);
        queueItem.execute();
    }

    /**
     * ArrayList.contains and indexOf call Object.equals, not the ContentCommand overload, so only
     * the same instance is removed.
     */
    public synchronized void remove(ContentCommand queueItem) {
        if (mQueue.contains(queueItem)) {
            int index = mQueue.indexOf(queueItem);
            mQueue.remove(index);
        }
    }

    public synchronized void add(ContentCommand queueItem) {
        // The duplicate test uses ContentCommand.equals. For example, two ContentGetOneCommands
        // with server id 5 count as one, while delete commands, which have no content, never
        // match.
        if (isAlreadyInQueue(queueItem)) {
            Timber.d("add ContentNetworkManager already in queue");
        } else {
            mQueue.add(queueItem);
        }
    }

    private boolean isAlreadyInQueue(ContentCommand command) {
        boolean result = false;
        for (ContentCommand queueItem : mQueue) {
            if (queueItem.equals(command)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true when no ContentDownloadCommand is queued; for example, a queue holding only an
     * upload command gives true.
     */
    public boolean isLastDownload() {
        ContentCommand command = null;
        for (ContentCommand queueItem : mQueue) {
            if (queueItem instanceof ContentDownloadCommand) {
                command = queueItem;
                break;
            }
        }
        return command == null;
    }

    public boolean isWaitToExecute() {
        return mQueue.size() > 0;
    }

    public void clear() {
        mQueue.clear();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (ContentCommand command : mQueue) {
            builder.append(command.getClass().getSimpleName());
            builder.append("  ->  ");
        }
        return builder.toString();
    }
}
