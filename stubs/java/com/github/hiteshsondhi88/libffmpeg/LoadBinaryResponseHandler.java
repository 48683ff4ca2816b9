// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg): callbacks of loadBinary, all on
// the main thread; onStart comes first and onFinish last.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
