package com.lorvelin.keyboardapp.community.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stores a tag list as one comma-separated string and back; null or empty gives an empty list.
 */
public class TypeConverter {

    private static final String SEPARATOR = ",";

    public static ArrayList<String> fromString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        // split drops trailing empty parts but keeps inner ones: "a,,b," gives [a, "", b].
        return new ArrayList<>(Arrays.asList(value.split(SEPARATOR)));
    }

    public static String fromArrayList(ArrayList<String> list) {
        // A tag that contains a comma comes back as two tags.
        return list == null ? "" : TextUtils.join(SEPARATOR, list);
    }
}
