package com.lorvelin.keyboardapp.community.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Glide target that re-encodes a loaded GIF frame by frame and writes it to fileName. The observer
 * is notified of success or failure.
 */
public class GifFileTarget extends SimpleTarget<GifDrawable> {

    String fileName;
    int quality;
    ImageUtils.LoaderObserver observer;

    public GifFileTarget(String fileName, int width, int height, ImageUtils.LoaderObserver observer) {
        super(width, height);
        this.fileName = fileName;
        // Set but never passed to the encoder.
        this.quality = 85;
        this.observer = observer;
    }

    @Override
    public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        // The whole GIF is built in memory first, so the file is written only after encoding
        // finishes.
        encoder.start(bos);

        GifDecoder gifDecoder = resource.getDecoder();

        //A frame of the gif image
        Bitmap frame;
        //The delay between this frame and the next (in milliseconds)
        int delay;

        int frameCount = resource.getFrameCount();
        for (int i = 0; i < frameCount; i++) {
            // Advance moves to the frame to be decoded. Index i is used for its delay, in
            // milliseconds.
            gifDecoder.advance();
            frame = Bitmap.createBitmap(gifDecoder.getNextFrame());
            delay = gifDecoder.getDelay(i);
            // The encoder writes the delay set before a frame is added with that frame.
            encoder.setDelay(delay);
            encoder.addFrame(frame);
        }

        encoder.finish();
        try {
            // On an IO error the stream is closed, and onFail is reported instead of onLoad.
            try (FileOutputStream out = new FileOutputStream(new File(fileName))) {
                bos.writeTo(out);
            }
            observer.onLoad();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            observer.onFail();
        }
    }
}
