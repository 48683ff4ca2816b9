package com.lorvelin.keyboardapp.keyboard.models;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;

/**
 * Slots 1..size() of a generation session. A slot holds null until its video arrives, so the
 * adapters get a cell (with a spinner) for every requested index.
 */
public class VideoDataStore {
    private final SparseArray<VideoData> list = new SparseArray<>();
    private final SparseBooleanArray errors = new SparseBooleanArray();

    public int size() {
        // Counts slots, filled or still null.
        return list.size();
    }

    /**
     * Makes sure slots 1..index exist.
     */
    public void resize(int index) {
        // Starts at 1, so slot 0 is never created. Existing slots keep their video: resize(3)
        // after slots 1..5 exist changes nothing.
        for (int i = 1; i <= index; i++) {
            if (list.indexOfKey(i) < 0) {
                list.put(i, null);
            }
        }
    }

    public void addVideoData(VideoData video, int index) {
        // Puts at any index, even past size(), without creating the slots below it.
        list.put(index, video);
    }

    public void saveServerError(int index) {
        errors.put(index, true);
    }

    /**
     * True when every slot of the first batch has failed.
     */
    public boolean isFirstRequestFailed() {
        for (int i = 1; i <= GenerateConstants.DEFAULT_GENERATE_LENGTH; i++) {
            // A slot with no recorded error reads as false, so one pending slot keeps this false.
            if (!errors.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The video of the lowest slot that has one, or null.
     */
    public VideoData getFirstGeneratedVideo() {
        // SparseArray keeps keys sorted, so index order is slot order.
        for (int i = 0; i < list.size(); i++) {
            if (list.valueAt(i) != null) {
                return list.valueAt(i);
            }
        }
        return null;
    }

    public int countGeneratedVideos() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.valueAt(i) != null) {
                count++;
            }
        }
        return count;
    }

    public SparseArray<VideoData> getList() {
        return list;
    }
}
