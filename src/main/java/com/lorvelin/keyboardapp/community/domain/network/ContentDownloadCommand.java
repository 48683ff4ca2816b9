/*
 * Download command for one ServerContent. It keeps that object in its own field and leaves the
 * base mContent null. Two downloads count as duplicates when their ServerContent objects are
 * equal.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import com.lorvelin.keyboardapp.keyboard.models.ServerContent;

public class ContentDownloadCommand extends ContentCommand {

    private ServerContent content;

    public ContentDownloadCommand(ServerContent serverContent) {
        super();
        this.content = serverContent;
    }

    public ServerContent getServerContent() {
        return content;
    }

    @Override
    public boolean equals(ContentCommand command) {
        return command.getClass().equals(getClass()) &&
                getServerContent().equals(((ContentDownloadCommand) command).getServerContent());
    }
}
