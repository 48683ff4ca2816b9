// Stand-in for ExoMedia (com.devbrackets.android.exomedia): called when the video cannot be played.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
