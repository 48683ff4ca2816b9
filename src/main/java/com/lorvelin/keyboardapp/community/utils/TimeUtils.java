package com.lorvelin.keyboardapp.community.utils;

import java.util.Locale;

/**
 * Time formatting for ffmpeg arguments.
 */
public class TimeUtils {

    /**
     * Formats milliseconds as ffmpeg's HH:MM:SS.mmm, e.g. 2500 gives "00:00:02.500".
     */
    public static String getDurationStringForFFmpeg(long millis) {
        // Hours are not wrapped at 24: 90000000 ms gives "25:00:00.000".
        return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
    }
}
