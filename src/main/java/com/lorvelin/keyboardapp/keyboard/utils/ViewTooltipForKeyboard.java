package com.lorvelin.keyboardapp.keyboard.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * ViewTooltip for views inside the keyboard. The input method has no activity window, so the
 * tooltip is added to the topmost ViewGroup of the keyboard's own view hierarchy.
 */
public class ViewTooltipForKeyboard extends ViewTooltip {

    private ViewTooltipForKeyboard(View target) {
        super(target);
    }

    public static ViewTooltipForKeyboard on(View target) {
        return new ViewTooltipForKeyboard(target);
    }

    @Override
    protected ViewGroup getContainer(View target) {
        View top = target;
        // Climbs until a parent is not a ViewGroup, i.e. the window's view root, so the outermost
        // view of the keyboard window is returned.
        while (top.getParent() instanceof ViewGroup) {
            top = (View) top.getParent();
        }
        // A target that has no parent is itself the result, so it must then be a ViewGroup.
        return (ViewGroup) top;
    }
}
