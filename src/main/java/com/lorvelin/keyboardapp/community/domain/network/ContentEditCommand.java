/*
 * Edit command carrying a Content; duplicates are found by the base hash-based test.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import com.lorvelin.keyboardapp.community.mvp.models.Content;

public class ContentEditCommand extends ContentCommand {

    public ContentEditCommand(Content content) {
        super(content);
    }
}
