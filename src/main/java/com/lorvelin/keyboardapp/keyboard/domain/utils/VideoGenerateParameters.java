/*
 * Carries the text and session token for one video slot; VideoGenerateManager builds one per index
 * with the same text and token, so the requests in a batch share one session.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

public class VideoGenerateParameters extends AbstractGenerateRequestParameters {
    private final String text;
    private final String sessionToken;

    public VideoGenerateParameters(String text, String sessionToken, int index) {
        super(index);
        this.text = text;
        this.sessionToken = sessionToken;
    }

    public String getText() {
        return text;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
