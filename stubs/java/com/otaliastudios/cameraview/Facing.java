// Stand-in for CameraView (com.otaliastudios.cameraview), a plain camera stand-in: which camera is used.
package com.otaliastudios.cameraview;

public enum Facing {
    BACK,
    FRONT
}
