package com.lorvelin.keyboardapp.community.ui.utils;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * Keeps every item of a bottom navigation bar labelled and equally wide. Design library 27 has no
 * public switch for this, so the menu view's shifting flag is cleared by reflection.
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        // Assumes the menu view is the bar's first child; otherwise this cast throws
        // ClassCastException, which the catch below does not handle.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // The field is private to the design library. If it is not found, the error is only
            // logged and the bar keeps shifting.
            Field shiftingMode = BottomNavigationMenuView.class.getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                // Each item has its own shifting flag, cleared apart from the menu's.
                item.setShiftingMode(false);
                // Re-applying the checked state redraws the item without shifting.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Timber.e("Unable to disable shift mode: %s", e.getMessage());
        }
    }
}
