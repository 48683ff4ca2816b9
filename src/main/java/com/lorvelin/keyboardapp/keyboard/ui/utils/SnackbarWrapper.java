package com.lorvelin.keyboardapp.keyboard.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelin.keyboardapp.community.ui.utils.DensityUtil;

/**
 * A snackbar-like message at the bottom of the screen that works from any context, including the
 * application and the keyboard service, which have no activity window: a toast carrying a
 * coloured text view, cancelled after the given time. Create and show it on the main thread.
 */
public class SnackbarWrapper {

    /**
     * The same dark grey as DownloadProgressSnackbar, so both bars look alike.
     */
    private static final int DEFAULT_COLOR = 0xFF323232;

    private final Toast toast;
    private final int duration;

    private SnackbarWrapper(Context context, String text, int duration, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(14);
        view.setBackgroundColor(color);
        int padding = DensityUtil.dp2px(context, 16);
        view.setPadding(padding, padding, padding, padding);

        // Made with the text, then shown with the coloured view in its place. Its own duration
        // is only an upper bound; show() cancels it on time.
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        this.duration = duration;
    }

    public static SnackbarWrapper make(Context context, String text, int duration) {
        return new SnackbarWrapper(context, text, duration, DEFAULT_COLOR);
    }

    /**
     * colorRes is a colour resource id, resolved here; the other make takes the colour itself.
     */
    public static SnackbarWrapper make(Context context, String text, int duration, int colorRes) {
        return new SnackbarWrapper(context, text, duration, ContextCompat.getColor(context, colorRes));
    }

    public void show() {
        toast.show();
        // duration is in milliseconds, as postDelayed takes it. The cancel always runs on the main
        // looper.
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }
}
