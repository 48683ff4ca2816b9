/*
 * Fetch command for one server id; it is queued only after a delay, and two commands with the same
 * id count as duplicates.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import android.os.Handler;

import timber.log.Timber;

public class ContentGetOneCommand extends ContentCommand {

    private static final int GET_ONE_DELAY_MILLIS = 1000;

    private final long serverId;

    public ContentGetOneCommand(long serverId) {
        super();
        this.serverId = serverId;
    }

    public long getServerId() {
        return serverId;
    }

    @Override
    protected void addToQueue() {
        Timber.d("addToQueue: ContentNetworkManager will add in 2 secs");
        // new Handler() binds to the calling thread's Looper, so addToQueue must run on a thread
        // that has one; the queueing then happens on that thread GET_ONE_DELAY_MILLIS later.
        Handler handler = new Handler();
        handler.postDelayed(
            () -> super.addToQueue(),
            GET_ONE_DELAY_MILLIS
        );
    }

    @Override
    public boolean equals(ContentCommand command) {
        return getClass() == command.getClass() &&
                getServerId() == ((ContentGetOneCommand) command).getServerId();
    }
}
