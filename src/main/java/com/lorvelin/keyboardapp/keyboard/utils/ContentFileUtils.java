/*
 * Builds File paths inside the app's private files directory. Most methods use random UUID names
 * ending in .jpg or .mp4, under content or content/thumbnails; getContentFileByFilename uses the
 * name the caller gives, under content. Each method first makes the folder, logging rather than
 * throwing if that fails. It then returns only a path, and the file is created by whoever writes
 * to it.
 */
package com.lorvelin.keyboardapp.keyboard.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import timber.log.Timber;

public class ContentFileUtils {

    public static File getThumbnailFile(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "content/thumbnails");

        boolean isCreated = dir.mkdirs();
        if(!isCreated) {
            Timber.e("Directory is not created");
        }

        return new File(dir, UUID.randomUUID() + ".jpg");
    }

    public static File getContentVideoFile(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "content");

        boolean isCreated = dir.mkdirs();
        // mkdirs also returns false for a folder that already exists, so here the log fires only
        // if the folder is still missing after the attempt.
        if(!isCreated && !dir.exists()) {
            Timber.e("Directory is not created");
        }

        return new File(dir, UUID.randomUUID() + ".mp4");
    }

    public static File getContentPhotoFile(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "content");

        boolean isCreated = dir.mkdirs();
        if(!isCreated) {
            Timber.e("Directory is not created");
        }

        return new File(dir, UUID.randomUUID() + ".jpg");
    }

    public static File getContentFileByFilename(Context context, String filename) throws IOException {
        File dir = new File(context.getFilesDir(), "content");

        boolean isCreated = dir.mkdirs();
        if(!isCreated) {
            Timber.e("Directory is not created");
        }

        return new File(dir, filename);
    }

}
