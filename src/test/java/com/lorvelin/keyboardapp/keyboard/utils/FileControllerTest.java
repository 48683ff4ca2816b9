/*
 * Checks FileController's downloads against a video the server really generated. The expected
 * bytes are read straight from the video's URL. The test then checks that downloadFile writes the
 * same bytes into the cache folder and saveVideoToGallery writes them into Downloads/<application
 * name>. The await helper subscribes to each download's Observable and returns the first file it
 * emits.
 */
package com.lorvelin.keyboardapp.keyboard.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.lorvelin.keyboardapp.TestServer;
import com.lorvelin.keyboardapp.keyboard.domain.VideoGenerateAppManagerTest;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;

import io.reactivex.Observable;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileControllerTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /**
     * Collects the files the Observable emits, waits until at least one has arrived and returns
     * the first. Any later emissions are ignored.
     */
    private static File await(Observable<File> download) {
        List<File> files = new ArrayList<>();
        download.subscribe(files::add);
        TestServer.idleUntil(() -> !files.isEmpty(), 10000);
        return files.get(0);
    }

    @Test
    public void aDownloadLandsOnDiskInTheCacheOrTheDownloadsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The URL comes from a real app session, so the server serves the same mp4 bytes every
        // time it is asked.
        String url = VideoGenerateAppManagerTest.generateVideo(app, "Hello file").getVideoUrl();
        byte[] expected;
        try (InputStream in = new URL(url).openStream()) {
            expected = in.readAllBytes();
        }

        File cached = await(FileController.downloadFile(url, app));
        // A file saved to the cache keeps the extension of the URL's last part.
        assertEquals(app.getCacheDir(), cached.getParentFile());
        assertTrue(cached.getName().endsWith(".mp4"));
        assertArrayEquals(expected, Files.readAllBytes(cached.toPath()));

        File saved = await(FileController.saveVideoToGallery(url, app));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(new File(downloads, FileController.getApplicationName(app)), saved.getParentFile());
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));

        // A link whose last part has no dot, on a host with dots, lands in the folder with no
        // extension.
        String page = url.replace("localhost", "127.0.0.1").replace("/files/", "/pages/").replace(".mp4", "");
        File plain = await(FileController.downloadFile(page, app));
        assertEquals(app.getCacheDir(), plain.getParentFile());
        // The dots in the host do not give the file an extension: the name is 36 characters long
        // with no extension.
        assertEquals(36, plain.getName().length());
    }
}
