package com.lorvelin.keyboardapp.keyboard.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.support.annotation.Nullable;

import com.lorvelin.keyboardapp.keyboard.network.services.DownloadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

/**
 * Download helpers that write a response body to disk and emit the resulting file once, on the
 * main thread.
 */
public class FileController {

    /**
     * Downloads video from specified url
     * @param url - url of video
     * @param context - Context for getting directory to save downloaded file
     * @return Observable<File> of downloaded file
     *
     * This method returns Observable, which emits only one
     * Downloaded Video file. Video gets saved to the app's folder in Downloads.
     */
    public static Observable<File> saveVideoToGallery(String url, Context context) {
        // The name is generated before the request, so each call saves to a new random name with
        // the URL's extension.
        final String filename = getFilename(url);
        final DownloadService service = DownloadService.getInstance();
        // The download and the disk write both run on the io scheduler; only the emission is
        // delivered on the main thread.
        return service.download(url)
               .flatMap(downloadApiResponse -> saveVideoToGallery(downloadApiResponse, filename, context))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Save downloaded Video stream to local file
     * @param response - downloaded stream
     * @param fileName - name of file, which to save downloaded file
     * @param context - Context for getting directory to save downloaded file
     * @return Observable with one file, which emits after finishing writing
     * to file the whole downloaded file content, if it succeeds, or throw
     * exception, if saving file fails.
     */
    private static Observable<File> saveVideoToGallery(final Response<ResponseBody> response, final String fileName, final Context context) {
        return Observable.create(emitter -> {
            try {
                // Writes to the public Downloads directory, so external storage permission is
                // needed on platforms that require it.
                final File videoFolder = getGalleryFolderAndCreateItIfNeeded(context);

                File destinationFile = new File(videoFolder.getAbsolutePath() + "/" + fileName);
                // writeAll reads the whole body; a null body throws a NullPointerException, which
                // is not caught as an IOException here. The sink and the body are closed either way.
                try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(destinationFile));
                     ResponseBody body = response.body()) {
                    bufferedSink.writeAll(body.source());
                }

                emitter.onNext(destinationFile);
                emitter.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    /**
     * Retrieves the app's folder in the public Downloads directory,
     * creating it if needed.
     * @param context - Context for getting the application name
     * @return folder named after the app inside the public Downloads directory
     */
    @Nullable
    private static File getGalleryFolderAndCreateItIfNeeded(Context context) {
        final String appName = getApplicationName(context);
        final File videoFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath(), appName);
        if (!videoFolder.exists()) {
            videoFolder.mkdirs();
        }
        return videoFolder;
    }

    /**
     * Returns application configured name
     * @param context - Context for getting correct name
     * @return Application name of the app, which is configured in AndroidManifest.xml
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A label without a resource id falls back to the literal label from the manifest.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static Observable<File> downloadFile(String url, Context context) {
        final String filename = getFilename(url);
        final DownloadService service = DownloadService.getInstance();
        return service.download(url)
                .flatMap(downloadApiResponse -> saveFileToCache(downloadApiResponse, filename, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<File> saveFileToCache(final Response<ResponseBody> response, final String fileName, final Context context) {
        return Observable.create(emitter -> {
            try {
                // Files in the cache directory may be removed by the system when storage runs low.
                final File fileFolder = context.getCacheDir();
                File destinationFile = new File(fileFolder.getAbsolutePath() + "/" + fileName);
                try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(destinationFile));
                     ResponseBody body = response.body()) {
                    bufferedSink.writeAll(body.source());
                }
                emitter.onNext(destinationFile);
                emitter.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }


    public static Observable<File> downloadContent(String url, Context context) {
        final String filename = getFilename(url);
        final DownloadService service = DownloadService.getInstance();
        return service.download(url)
                .flatMap(downloadApiResponse -> saveContent(downloadApiResponse, filename, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<File> saveContent(final Response<ResponseBody> response, final String fileName, final Context context) {
        return Observable.create(emitter -> {
            try {
                // Uses the shared "content" directory so these files sit beside photos and videos
                // from ContentFileUtils.
                File destinationFile = ContentFileUtils.getContentFileByFilename(context, fileName);
                try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(destinationFile));
                     ResponseBody body = response.body()) {
                    bufferedSink.writeAll(body.source());
                }

                emitter.onNext(destinationFile);
                emitter.onComplete();
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    private static String getFilename(String link) {
        // The extension is everything from the last dot after the last slash, so query strings
        // are kept. For example, "a.com/v.mp4?x=1" gives ".mp4?x=1", and "a.com/v" gives none.
        String extension = link.lastIndexOf(".") > link.lastIndexOf("/") ? link.substring(link.lastIndexOf(".")) : "";
        return UUID.randomUUID().toString() + extension;
    }

    // Copy file content to another.
    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream; a 0-byte read cannot occur for a non-empty
                // buffer, so the loop ends only at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // Nested finally blocks close the output before the input, and close the input
                // even if opening the output fails.
                out.close();
            }
        } finally {
            in.close();
        }
    }

}
