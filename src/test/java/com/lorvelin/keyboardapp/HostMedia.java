package com.lorvelin.keyboardapp;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
import static android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test and start helper: the host's media, as a device has it. Robolectric's MediaPlayer and frame
 * reader know no clip unless told; told here, the player knows every clip the app plays (its
 * files and the backend's URLs) at its real length, and the frame reader a clip's size, length and
 * middle frame, as ffprobe and ffmpeg read them.
 */
public final class HostMedia {

    private HostMedia() {
    }

    private static byte[] output(String... command) {
        try {
            // stderr is merged into the output, so an error message becomes the answer, and
            // millis() rejects it as a number.
            return new ProcessBuilder(command).redirectErrorStream(true).start().getInputStream().readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String run(String... command) {
        return new String(output(command)).trim();
    }

    /** What ffprobe reads of a file or URL, e.g. 640x360 for "stream=width,height". */
    public static String probe(String location, String entries) {
        // csv=p=0:s=x prints values alone, joined by "x": "640x360", not "stream,640,360".
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0:s=x", location);
    }

    /** A clip's length; one ffprobe can't read is refused (NumberFormatException), as a player does. */
    public static int millis(String location) {
        // ffprobe gives seconds; 12.345 becomes 12345 ms, and any fraction of a millisecond is
        // dropped.
        return (int) (1000 * Double.parseDouble(probe(location, "format=duration")));
    }

    /** The host's MediaPlayer plays every file and URL at its real length. */
    public static void player() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // DataSource keeps the path or URL in a private field, read by reflection.
                Field location = DataSource.class.getDeclaredField("dataSource");
                location.setAccessible(true);
                // The 0 is the preparation delay in ms, so prepare completes at once.
                return new ShadowMediaPlayer.MediaInfo(millis((String) location.get(source)), 0);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The host's frame reader gives the clip's size, length and middle frame. */
    public static void frameOf(File clip) {
        String path = clip.getPath();
        // Only the first line counts, the first video stream, e.g. "640x360" gives ["640", "360"].
        String[] size = probe(path, "stream=width,height").split("\\s")[0].split("x");
        int millis = millis(path);
        addMetadata(path, METADATA_KEY_VIDEO_WIDTH, size[0]);
        addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, size[1]);
        addMetadata(path, METADATA_KEY_DURATION, String.valueOf(millis));
        Bitmap frame = Bitmap.createBitmap(Integer.parseInt(size[0]), Integer.parseInt(size[1]), Bitmap.Config.ARGB_8888);
        // The seek is half the length in seconds: 12345 ms gives 6.1725. rgba is 4 bytes per
        // pixel, width×height×4 in all, as the ARGB_8888 bitmap holds.
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(output("ffmpeg", "-v", "quiet", "-ss", String.valueOf(millis / 2000.0),
                "-i", path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgba", "-")));
        // where Android's thumbnail reader looks: half the length, in microseconds
        addFrame(path, millis * 1000L / 2, frame);
    }

    /** The start's frame reader: it knows each clip the app reads, as a device does. */
    @Implements(MediaMetadataRetriever.class)
    public static class FrameReader extends ShadowMediaMetadataRetriever {
        @Implementation
        protected void setDataSource(String path) {
            // Registered before the real call, so the shadow already knows the clip when it looks
            // it up.
            frameOf(new File(path));
            super.setDataSource(path);
        }
    }
}
