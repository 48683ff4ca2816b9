// Stand-in for the AOSP keyboard's RichInputConnection (com.android.inputmethod.latin): passes the
// calls the app makes on to the editor's InputConnection. With no editor connected, reads give
// null and writes do nothing.
package com.android.inputmethod.latin;

import android.view.inputmethod.InputConnection;

public final class RichInputConnection {

    private final InputConnection mIC;

    public RichInputConnection(InputConnection ic) {
        mIC = ic;
    }

    /**
     * Reads go straight to the editor, unlike AOSP's class, which caches text near the cursor.
     */
    public CharSequence getTextBeforeCursor(int n, int flags) {
        return mIC == null ? null : mIC.getTextBeforeCursor(n, flags);
    }

    public CharSequence getTextAfterCursor(int n, int flags) {
        return mIC == null ? null : mIC.getTextAfterCursor(n, flags);
    }

    public void commitText(CharSequence text, int newCursorPosition) {
        if (mIC != null) {
            mIC.commitText(text, newCursorPosition);
        }
    }

    public void deleteTextBeforeCursor(int beforeLength) {
        if (mIC != null) {
            mIC.deleteSurroundingText(beforeLength, 0);
        }
    }
}
