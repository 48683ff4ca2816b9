/*
 * Shared limits and status strings for generation. VideoGenerateAppManager treats indices up to
 * DEFAULT_GENERATE_LENGTH as the first batch and caps requests at MAXIMUM_GENERATED_VIDEOS.
 */
package com.lorvelin.keyboardapp.keyboard.constants;

public class GenerateConstants {

    public static final int DEFAULT_GENERATE_LENGTH = 3;
    public static final int MAXIMUM_GENERATED_VIDEOS = 9;

    public static final String SUCCESS_STATUS = "success";
    public static final String ERROR_STATUS = "error";
    public static final String WAIT_STATUS = "wait";

    public static final int ERROR_SHOW_DURATION = 1200;
    public static final int SHOW_DURATION_LONG = 2400;


}
