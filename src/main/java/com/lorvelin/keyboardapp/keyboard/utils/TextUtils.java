package com.lorvelin.keyboardapp.keyboard.utils;

import com.android.inputmethod.latin.RichInputConnection;

/**
 * Reads the whole text of the focused field by joining the text before and after the cursor.
 */
public class TextUtils {

    private static final int ENTERED_TEXT_STEP = 100;

    public static String getTextFromInputConnection(RichInputConnection mInputConnection) {
        String enteredText = getTextBeforeCursor(mInputConnection);
        enteredText += getTextAfterCursor(mInputConnection);
        return enteredText;
    }

    private static String getTextBeforeCursor(RichInputConnection mInputConnection) {
        CharSequence textCurrentLength = null;
        int availableLength = 0;
        int lastEnteredTextLength = 0;

        // Request larger chunks until less text than requested comes back
        while (availableLength < ENTERED_TEXT_STEP || availableLength <= lastEnteredTextLength) {
            availableLength += ENTERED_TEXT_STEP;
            textCurrentLength = mInputConnection.getTextBeforeCursor(availableLength, 0);
            // A null reply counts as length 0, which ends the loop once the first step is done.
            lastEnteredTextLength = textCurrentLength != null ? textCurrentLength.length() : 0;
        }
        String enteredText;
        if(textCurrentLength != null) {
            StringBuilder builder = new StringBuilder(textCurrentLength.length());
            builder.append(textCurrentLength);
            enteredText = builder.toString();
        } else enteredText = "";
        return enteredText;
    }

    private static String getTextAfterCursor(RichInputConnection mInputConnection) {
        CharSequence textCurrentLength = null;
        int availableLength = 0;
        int lastEnteredTextLength = 0;

        // Request larger chunks until less text than requested comes back
        while (availableLength < ENTERED_TEXT_STEP || availableLength <= lastEnteredTextLength) {
            availableLength += ENTERED_TEXT_STEP;
            textCurrentLength = mInputConnection.getTextAfterCursor(availableLength, 0);
            lastEnteredTextLength = textCurrentLength != null ? textCurrentLength.length() : 0;
        }
        String enteredText;
        if(textCurrentLength != null) {
            StringBuilder builder = new StringBuilder(textCurrentLength.length());
            builder.append(textCurrentLength);
            enteredText = builder.toString();
        } else enteredText = "";
        return enteredText;
    }
}
