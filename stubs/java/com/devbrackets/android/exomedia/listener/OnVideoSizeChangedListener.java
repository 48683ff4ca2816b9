// Stand-in for ExoMedia (com.devbrackets.android.exomedia): called when the video's size is known.
package com.devbrackets.android.exomedia.listener;

public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(int intrinsicWidth, int intrinsicHeight);
}
