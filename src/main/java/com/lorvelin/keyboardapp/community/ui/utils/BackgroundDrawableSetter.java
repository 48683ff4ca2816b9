/*
 * Sets a drawable resource as a view's background, choosing the setter by the running API level.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class BackgroundDrawableSetter {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(Context context, View view, int resourseId) {
        // setBackground exists from API 16 (JELLY_BEAN). Older devices take the deprecated
        // setBackgroundDrawable, which makes the same assignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(ContextCompat.getDrawable(context, resourseId));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, resourseId));
        }
    }
}
