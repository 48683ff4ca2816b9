/*
 * Reads the full text of the field being edited by joining the text before the cursor with the
 * text after it. Each part is fetched through the input connection with requests that grow by a
 * fixed step until the reply comes back shorter than what was asked.
 */
package com.lorvelin.keyboardapp.keyboard.utils;

import com.android.inputmethod.latin.RichInputConnection;

public class TextUtils {

    /**
     * Number of characters by which each request grows, which is also the size of the first
     * request.
     */
    private static final int ENTERED_TEXT_STEP = 100;

    public static String getTextFromInputConnection(RichInputConnection mInputConnection) {
        String enteredText = getTextBeforeCursor(mInputConnection);
        // No separator is added between the two parts, so the result does not show where the
        // cursor was.
        enteredText += getTextAfterCursor(mInputConnection);
        return enteredText;
    }

    private static String getTextBeforeCursor(RichInputConnection mInputConnection) {
        CharSequence textBeforeCursor = null;
        int availableLength = 0;
        int lastEnteredTextLength = 0;

        // Request larger chunks until less text than requested comes back
        while (availableLength < ENTERED_TEXT_STEP || availableLength <= lastEnteredTextLength) {
            // With 250 characters before the cursor, requests of 100 and 200 come back full, so
            // the loop goes on; the request for 300 returns 250, so it stops. A null reply counts
            // as length 0 and ends the loop after one request.
            availableLength += ENTERED_TEXT_STEP;
            textBeforeCursor = mInputConnection.getTextBeforeCursor(availableLength, 0);
            lastEnteredTextLength = textBeforeCursor != null ? textBeforeCursor.length() : 0;
        }
        String enteredText;
        if(textBeforeCursor != null) {
            StringBuilder builder = new StringBuilder(textBeforeCursor.length());
            builder.append(textBeforeCursor);
            enteredText = builder.toString();
        } else enteredText = "";
        return enteredText;
    }

    private static String getTextAfterCursor(RichInputConnection mInputConnection) {
        CharSequence textAfterCursor = null;
        int availableLength = 0;
        int lastEnteredTextLength = 0;

        // Request larger chunks until less text than requested comes back
        while (availableLength < ENTERED_TEXT_STEP || availableLength <= lastEnteredTextLength) {
            availableLength += ENTERED_TEXT_STEP;
            textAfterCursor = mInputConnection.getTextAfterCursor(availableLength, 0);
            lastEnteredTextLength = textAfterCursor != null ? textAfterCursor.length() : 0;
        }
        String enteredText;
        if(textAfterCursor != null) {
            StringBuilder builder = new StringBuilder(textAfterCursor.length());
            builder.append(textAfterCursor);
            enteredText = builder.toString();
        } else enteredText = "";
        return enteredText;
    }
}
