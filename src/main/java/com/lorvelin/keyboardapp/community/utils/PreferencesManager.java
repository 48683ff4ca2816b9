/*
 * Persists small app state in one private SharedPreferences file: a first-launch flag, per-surface
 * tooltip view counters, the device user id, the access token and one-time guide tooltip flags.
 * Every method opens the same file by name, so values written through one call are visible to the
 * others. Writes use apply, which updates the in-memory values at once and writes to disk in the
 * background.
 */
package com.lorvelin.keyboardapp.community.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private static final String PREFS = "keyboardapp_prefs";
    private static final String IS_LAUNCHED = "isLaunched";
    private static final String SHOW_TOOLTIP_IN_APP = "appTooltip";
    private static final String SHOW_TOOLTIP_IN_KEYBOARD = "keyboardTooltip";

    private static final String USER_ID = "userId";
    private static final String ACCESS_TOKEN = "accessToken";

    private static final String ADD_TAG_TOOLTIP = "addTag";
    private static final String SHARED_TOOLTIP = "shared";
    private static final String FAVORITE_TOOLTIP = "favorite";

    public static final int TOOLTIP_TYPE_KEYBOARD = 1;
    public static final int TOOLTIP_TYPE_APP = 2;
    /**
     * A tooltip counter at or above this value stops that tooltip from showing.
     */
    private static final int MAX_VIEWS_TOOLTIP = 3;

    public static boolean isLaunched(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(IS_LAUNCHED, false);
    }

    public static void saveLaunched(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putBoolean(IS_LAUNCHED, true);
        edit.apply();
    }

    /**
     * Any type other than TOOLTIP_TYPE_KEYBOARD, including unknown values, uses the app counter.
     * Example: a fresh counter reads 0, so the tooltip shows; after three saveTooltipView calls it
     * reads 3 and this returns false.
     */
    public static boolean isNeedToShowTooltip(Context context, int type) {
        boolean isNeedToShow = true;
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String field = null;
        switch (type) {
            case TOOLTIP_TYPE_KEYBOARD:
                field = SHOW_TOOLTIP_IN_KEYBOARD;
                break;
            default:
                field = SHOW_TOOLTIP_IN_APP;
                break;
        }
        if (sharedPref.getInt(field, 0) >= MAX_VIEWS_TOOLTIP) isNeedToShow = false;
        return isNeedToShow;
    }

    /**
     * Reads the counter for the type, defaulting to 0, and stores it plus one. It uses the same
     * type-to-key mapping as isNeedToShowTooltip, so the two switches must stay in step.
     */
    public static void saveTooltipView(Context context, int type) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        String field = null;
        switch (type) {
            case TOOLTIP_TYPE_KEYBOARD:
                field = SHOW_TOOLTIP_IN_KEYBOARD;
                break;
            default:
                field = SHOW_TOOLTIP_IN_APP;
                break;
        }
        int currentViews = sharedPref.getInt(field, 0);
        edit.putInt(field, ++currentViews);
        edit.apply();
    }

    public static void saveAccessToken(Context context, String accessToken) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString(ACCESS_TOKEN, accessToken);
        edit.apply();
    }


    /**
     * Returns null until saveAccessToken has stored a value; AuthManager.init relies on that null
     * to decide whether to register.
     */
    public static String getAccessToken(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sharedPref.getString(ACCESS_TOKEN, null);
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString(USER_ID, userId);
        edit.apply();
    }

    /**
     * Returns null until saveUserId runs; in that case AuthManager.getUserId generates an id and
     * stores it.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sharedPref.getString(USER_ID, null);
    }

    public static void saveGuideTooltipView(Context context, Constants.TooltipType tooltipType) {
        String prefField = getPrefFieldByTooltipType(tooltipType);
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putBoolean(prefField, true);
        edit.apply();
    }

    /**
     * The key is whatever the tooltip type's toString returns, so changing that string makes
     * earlier flags unreachable.
     */
    private static String getPrefFieldByTooltipType(Constants.TooltipType tooltipType) {
        return tooltipType.toString();
    }

    /**
     * Returns false for a tooltip never marked by saveGuideTooltipView, and true once it has been
     * marked.
     */
    public static boolean shouldSkipGuideTooltipView(Constants.TooltipType tooltipType, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(getPrefFieldByTooltipType(tooltipType), false);
    }
}
