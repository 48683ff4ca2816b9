// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg): declared by loadBinary.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
