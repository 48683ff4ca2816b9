/*
 * Glide target that writes the loaded bitmap to fileName in the given format, then reports the
 * outcome to a LoaderObserver.
 */
package com.lorvelin.keyboardapp.community.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileTarget extends SimpleTarget<Bitmap> {

    String fileName;
    Bitmap.CompressFormat format;
    int quality;
    ImageUtils.LoaderObserver observer;

    public ImageFileTarget(String fileName, int width, int height,
                           Bitmap.CompressFormat format, ImageUtils.LoaderObserver observer) {
        // The width and height tell Glide what size to decode the bitmap at.
        super(width, height);
        this.fileName = fileName;
        this.format = format;
        // Quality 85 matters only for lossy formats such as JPEG; PNG ignores it.
        this.quality = 85;
        this.observer = observer;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
        try {
            // Any existing file is overwritten. On failure the stream is closed, and onFail is
            // called.
            try (FileOutputStream out = new FileOutputStream(fileName)) {
                bitmap.compress(format, quality, out);
                out.flush();
            }
            observer.onLoad();
        } catch (IOException e) {
            e.printStackTrace();
            observer.onFail();
        }
    }
}
