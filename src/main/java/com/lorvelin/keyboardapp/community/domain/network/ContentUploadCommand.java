/*
 * Upload command carrying a Content. Unlike the base test, duplicates are matched by server ids
 * compared with ==, so two uploads of contents with the same server id count as one.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import com.lorvelin.keyboardapp.community.mvp.models.Content;

public class ContentUploadCommand extends ContentCommand {

    public ContentUploadCommand (Content content) {
        super(content);
    }

    @Override
    public boolean equals(ContentCommand command) {
        return command.getClass() == getClass() &&
                getContent() != null &&
                command.getContent() != null &&
                getContent().getServerId() == command.getContent().getServerId();
    }
}
