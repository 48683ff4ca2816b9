// Stand-in for ExoMedia (com.devbrackets.android.exomedia): called when playback reaches the end.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
