package com.lorvelin.keyboardapp.keyboard.models;

import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;

/**
 * One generated video: its server name, the mp4, an animated GIF preview and a web page.
 */
public class VideoData {
    private String name;
    private String status;
    private String videoUrl;
    private String previewUrl;
    private String videoPageUrl;

    public String getName() {
        return name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getVideoPageUrl() {
        return videoPageUrl;
    }

    /**
     * Any status other than the success constant, null included, counts as unfinished.
     */
    public boolean isGenerationFinished() {
        return GenerateConstants.SUCCESS_STATUS.equals(status);
    }
}
