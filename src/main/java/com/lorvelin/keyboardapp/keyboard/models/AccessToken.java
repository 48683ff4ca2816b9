package com.lorvelin.keyboardapp.keyboard.models;

/**
 * The token the server gives on register or login; sent with every content request.
 */
public class AccessToken {
    /**
     * Set only in the constructor; there is no setter.
     */
    private String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String get() {
        return token;
    }
}
