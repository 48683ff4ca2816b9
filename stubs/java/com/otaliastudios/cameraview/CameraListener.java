// Stand-in for CameraView (com.otaliastudios.cameraview), a plain camera stand-in: results of a
// capture, delivered on the main thread.
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {
    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
