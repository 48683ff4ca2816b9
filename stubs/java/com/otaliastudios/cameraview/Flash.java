// Stand-in for CameraView (com.otaliastudios.cameraview), a plain camera stand-in: flash modes.
package com.otaliastudios.cameraview;

/**
 * No AUTO, unlike CameraView.
 */
public enum Flash {
    OFF,
    ON,
    TORCH
}
