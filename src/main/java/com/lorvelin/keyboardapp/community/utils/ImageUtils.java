/*
 * Shows image files in views through Glide and crops images toward a 16:9 frame. cropImage16to9
 * reads only the image bounds and picks crop dimensions. It then either notifies the
 * LoaderObserver directly, or lets cropAndSaveImage decode the file at that size and pass the
 * bitmap and the observer to an ImageFileTarget.
 */
package com.lorvelin.keyboardapp.community.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    private static final int MAX_IMAGE_WIDTH = 1280;

    public static void loadBitmap(Context context, File file, ImageView view, int w, int h) {
        // Caches both source and transformed data on disk, and shows a tenth-size thumbnail until
        // the full bitmap is ready.
        Glide
                .with(context)
                .load(file)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .into(view);
    }


    public static void load16to9(Context context, File file, ImageView view) {

        Glide
                .with(context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    public static void cropImage16to9(Context context, File image, LoaderObserver observer) throws IOException {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // Only outWidth, outHeight and outMimeType are filled in; no pixels are decoded.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);

        int sourceWidth = bmOptions.outWidth > MAX_IMAGE_WIDTH ? MAX_IMAGE_WIDTH : bmOptions.outWidth;
        int valueOfRatio = 1;
        int sourceHeight = bmOptions.outHeight;
        int cropWidth, cropHeight;
        float currentRatio = (valueOfRatio * sourceWidth) / (float) sourceHeight;
        // Example: a 1920x1080 file gives width 1280 and a ratio of about 1.19, so the crop is
        // 1280 by (1280/16)*9 = 720. A 2000x500 file gives a ratio of 2.56, so the crop is
        // (500/9)*16 = 880 by 500.
        if (currentRatio <= (float) 16 / (float) 9) {
            cropWidth = sourceWidth;
            cropHeight = (sourceWidth / 16) * 9;
        } else {
            cropHeight = sourceHeight;
            cropWidth = (sourceHeight / 9) * 16;
        }
        // изменение размера гифки отключено
        if (bmOptions.outMimeType == null) {
            // A file that is not an image leaves no mime type; it is reported as failed.
            observer.onFail();
        } else if (bmOptions.outMimeType.equals("image/gif")) {
            observer.onLoad();
        } else {
            cropAndSaveImage(context, image, cropWidth, cropHeight, observer);
        }
    }

    private static void cropAndSaveImage(Context context, File image, int cropWidth, int cropHeight, LoaderObserver observer) {
        String imagePath = image.getAbsolutePath();
        // skipMemoryCache forces a fresh decode of the file. override plus centerCrop then scale
        // the image to cover the crop size and cut off the excess.
        Glide.with(context)
                .load(imagePath)
                .asBitmap()
                .skipMemoryCache(true)
                .override(cropWidth, cropHeight)
                .centerCrop()
                .into(new ImageFileTarget(imagePath, cropWidth, cropHeight, Bitmap.CompressFormat.JPEG, observer));
    }

    public interface LoaderObserver {
        void onLoad();

        void onFail();
    }

}
