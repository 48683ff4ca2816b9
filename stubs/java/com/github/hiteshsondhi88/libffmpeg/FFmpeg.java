// Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg): instead of a bundled binary it
// runs the system's ffmpeg (Debian package) with the arguments given, one command at a time, and
// reports through the handlers on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private volatile Process mProcess;

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Succeeds when `ffmpeg -version` runs; the check runs on the calling thread.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Never throws FFmpegNotSupportedException here. The library throws it on an unsupported
        // CPU.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::onStart);
        boolean loaded;
        try {
            Process process = new ProcessBuilder("ffmpeg", "-version").redirectErrorStream(true).start();
            process.getOutputStream().close();
            while (process.getInputStream().read() != -1) {
            }
            loaded = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            loaded = false;
        }
        main.post(loaded ? handler::onSuccess : handler::onFailure);
        main.post(handler::onFinish);
    }

    /**
     * cmd holds ffmpeg's arguments without the program name.
     */
    public synchronized void execute(String[] cmd, ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (mProcess != null) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        // An empty cmd runs bare ffmpeg here; the library throws IllegalArgumentException for it.
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(handler::onStart);
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
        } catch (IOException e) {
            main.post(() -> handler.onFailure(String.valueOf(e.getMessage())));
            main.post(handler::onFinish);
            return;
        }
        mProcess = process;
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exitCode;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // ffmpeg ends its progress lines with \r, which readLine also takes as a line end.
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    String progress = line;
                    main.post(() -> handler.onProgress(progress));
                }
                exitCode = process.waitFor();
            } catch (IOException | InterruptedException e) {
                exitCode = -1;
            }
            // Cleared before the last callbacks, so a command started from them is accepted.
            mProcess = null;
            String result = output.toString();
            main.post(exitCode == 0 ? () -> handler.onSuccess(result) : () -> handler.onFailure(result));
            main.post(handler::onFinish);
        }).start();
    }

    public boolean isFFmpegCommandRunning() {
        return mProcess != null;
    }

    public boolean killRunningProcesses() {
        Process process = mProcess;
        if (process != null) {
            process.destroy();
        }
        return process != null;
    }
}
