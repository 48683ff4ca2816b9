/*
 * Adds the name of the source video to the slot index for a gif request; getIndex only delegates
 * to the base class.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

public class GifGenerateParameters extends AbstractGenerateRequestParameters {
    public String videoName;

    public GifGenerateParameters(int index, String videoName) {
        super(index);
        this.videoName = videoName;
    }

    @Override
    public int getIndex() {
        return super.getIndex();
    }

    public String getVideoName() {
        return this.videoName;
    }
}
