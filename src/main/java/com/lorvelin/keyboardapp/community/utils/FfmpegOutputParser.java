/*
 * Pulls the value that follows "time=" out of one line of ffmpeg output, up to the next
 * whitespace. parse returns an empty string when the line has no such value.
 */
package com.lorvelin.keyboardapp.community.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FfmpegOutputParser {
    private FfmpegParcerHandler mHandler;
    /**
     * The lookbehind keeps "time=" out of the match: "frame=10 time=00:00:01.50 bitrate" yields
     * "00:00:01.50".
     */
    private Pattern mPattern = getCompiledPattern("(?<=time=).[^\\s]*");
    /**
     * One Matcher serves every parse call, so calls must not overlap across threads.
     */
    private Matcher mMatcher = mPattern.matcher("");

    public String parse(String data){
        mMatcher.reset(data);
        String founded = "";

        if (mMatcher.find()){
                founded = mMatcher.group(0);
        }

        mMatcher.reset();
        return founded;
    }

    private static Pattern getCompiledPattern(String regexpString) {
        Pattern pattern;
        try {
            pattern = Pattern.compile(regexpString);
        } catch (PatternSyntaxException e) {
            pattern = null;
        }
        return pattern;
    }

    public interface FfmpegParcerHandler {
        void onParserTargetFound(String target);
    }
}
