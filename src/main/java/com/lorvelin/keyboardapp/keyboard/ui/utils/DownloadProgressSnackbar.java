package com.lorvelin.keyboardapp.keyboard.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.ui.utils.DensityUtil;

/**
 * A bar with a spinner and "Downloading…", shown while a file is saved to the device; hidden
 * until show() is called.
 */
public class DownloadProgressSnackbar extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;
    private final Runnable hideRunnable = () -> setVisibility(GONE);

    public DownloadProgressSnackbar(Context context) {
        this(context, null);
    }

    public DownloadProgressSnackbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF323232);
        int padding = DensityUtil.dp2px(context, 12);
        setPadding(padding, padding, padding, padding);

        // Indeterminate, since the download's size and progress are not tracked here.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        setVisibility(GONE);
    }

    public void show() {
        // Drops a hide still pending from an earlier download, so it can't hide this one midway.
        removeCallbacks(hideRunnable);
        progressBar.setVisibility(VISIBLE);
        textView.setText("Downloading…");
        setVisibility(VISIBLE);
    }

    /**
     * Ends the download: the bar says the download is complete for the given number of seconds
     * (the app passes 1, the keyboard 2), then hides.
     */
    public void hide(int seconds) {
        progressBar.setVisibility(GONE);
        textView.setText(R.string.download_completed);
        // The bar stays visible until the delay ends; 2 gives 2000 ms. A show() in between cancels
        // the hide.
        postDelayed(hideRunnable, seconds * 1000L);
    }
}
