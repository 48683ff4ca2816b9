/*
 * Classifies a failure by substring checks on its message: an HTTP 500 text or any timeout counts
 * as a server error, and a failed host lookup or connection counts as a network error; a null
 * message matches neither.
 */
package com.lorvelin.keyboardapp.keyboard.utils;

public class ErrorParser {

    public static boolean isServerError(Throwable e) {
        String message = e.getMessage();
        if(message == null) return false;
        return message.contains("HTTP 500 Internal Server Error") ||
               message.contains("timeout");
    }

    public static boolean isNetworkError(Throwable e) {
        String message = e.getMessage();
        if(message == null) return false;
        return message.contains("Unable to resolve host") ||
               message.contains("Failed to connect");
    }

}
