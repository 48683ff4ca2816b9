package com.lorvelin.keyboardapp.keyboard.models;

import java.util.ArrayList;

/**
 * One page of the user's content; hasMore tells whether a later page exists.
 */
public class ServerContentList {
    private ArrayList<ServerContent> content;
    private boolean hasMore;

    /**
     * Nothing here replaces a missing list with an empty one, so this may return null.
     */
    public ArrayList<ServerContent> getContent() {
        return content;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
