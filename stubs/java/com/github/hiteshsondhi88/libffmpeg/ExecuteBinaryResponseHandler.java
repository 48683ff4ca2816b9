// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg): callbacks of execute, all on the
// main thread; onStart comes first, then one onProgress per output line, onSuccess or onFailure
// with the whole output, and onFinish last.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
