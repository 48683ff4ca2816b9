/*
 * Shared constants: tooltip kinds, list paging defaults, bottom-navigation state keys, directory
 * names and content type strings.
 */
package com.lorvelin.keyboardapp.community.utils;

import com.lorvelin.keyboardapp.R;

public class Constants {

    public enum TooltipType {
        FAVORITE,
        SHARING,
        ADD_TAG,
        ALLOWED_FOR_START,
        MUTED,
        COMMUNITY_ADD_CLIP,
        CROP,
        GENERATE_NAVIGATION(R.string.generate_navigation_tooltip_text),
        COMMUNITY_NAVIGATION(R.string.community_navigation_tooltip_text);

        /**
         * Stays 0 for the seven types built with the empty constructor; only GENERATE_NAVIGATION
         * and COMMUNITY_NAVIGATION carry a string resource id.
         */
        public int textStringId = 0;

        TooltipType() {
        }

        TooltipType(int textStringId) {
            this.textStringId = textStringId;
        }
    }

    public static final int DEFAULT_LIST_LENGTH = 1000;
    public static final int DEFAULT_FIRST_RESULT_LIST = 0;
    public static final String BOTTOM_NAVIGATION_STATE_TERMS = "terms";
    public static final String BOTTOM_NAVIGATION_STATE_JARGON = "jargon";
    public static final String BOTTOM_NAVIGATION_STATE_GENERATE = "generate";

    public static final String THUMBNAIL_DIR = "thumbnails";
    public static final String CONTENT_DIR = "content";
    public static final String CONTENT_TYPE_PHOTO = "photo";
    /**
     * ContentRecyclerViewAdapter compares each Content's type with CONTENT_TYPE_VIDEO to decide
     * whether to show the thumbnail instead of the file.
     */
    public static final String CONTENT_TYPE_VIDEO = "video";

}
