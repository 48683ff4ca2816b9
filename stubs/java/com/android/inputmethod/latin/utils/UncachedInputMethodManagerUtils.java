// Stand-in for the AOSP keyboard's UncachedInputMethodManagerUtils
// (com.android.inputmethod.latin.utils): asks the system whether this app's keyboard is enabled
// and whether it is the current one.
package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

public final class UncachedInputMethodManagerUtils {

    private UncachedInputMethodManagerUtils() {
    }

    /** True when an enabled input method belongs to this app's package. */
    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        return getThisIme(context, imm) != null;
    }

    /** True when this app's input method is the one chosen as the default. */
    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        InputMethodInfo ime = getThisIme(context, imm);
        String current = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return ime != null && ime.getId().equals(current);
    }

    private static InputMethodInfo getThisIme(Context context, InputMethodManager imm) {
        for (InputMethodInfo ime : imm.getEnabledInputMethodList()) {
            if (ime.getPackageName().equals(context.getPackageName())) {
                return ime;
            }
        }
        return null;
    }
}
