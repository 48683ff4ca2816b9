package com.lorvelin.keyboardapp.keyboard.models;

import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;

/**
 * A GIF made from a generated video: the .gif file and a web page that shows it.
 */
public class GifData {
    private String status;
    private String url;
    private String pageUrl;

    public GifData(String status, String url, String pageUrl) {
        this.status = status;
        this.url = url;
        this.pageUrl = pageUrl;
    }

    public boolean isGenerated() {
        // Any status other than the success constant, null included, counts as not generated.
        return GenerateConstants.SUCCESS_STATUS.equals(status);
    }

    public String getUrl() {
        return url;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
