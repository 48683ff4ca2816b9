/*
 * Builds a tooltip bubble for a target view. The fluent setters write into one GradientDrawable
 * background and one TooltipView, and show() adds that view at wrap-content size to the container
 * from getContainer. Each layout pass runs TooltipView.onLayout, which compares the window
 * positions of target and container and translates the bubble beside the target, clamped inside
 * the container. A click, a delayed post or the caller ends it through TooltipView.remove, which
 * tells the onHide listener.
 */
package com.lorvelin.keyboardapp.keyboard.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelin.keyboardapp.community.ui.utils.DensityUtil;

/**
 * A tooltip for a view: a coloured rounded text placed next to the target, on top of the
 * activity's window content. Built with on(target), the setters below and show().
 */
public class ViewTooltip {

    /**
     * START lines the bubble up with the target's left or top edge; CENTER centres it along the
     * target.
     */
    public enum ALIGN { START, CENTER }

    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    public interface ListenerHide {
        void onHide(View view);
    }

    private final View target;
    private final TooltipView tooltipView;
    /**
     * Shared with the view, so corner() and color() take effect even after show().
     */
    private final GradientDrawable background = new GradientDrawable();
    /**
     * clickToHide, autoHide and duration are read only in show().
     */
    private boolean clickToHide;
    private boolean autoHide;
    private long duration;

    /**
     * The TooltipView exists from the start, so every setter writes straight into it; padding is
     * 10 dp on each side.
     */
    protected ViewTooltip(View target) {
        this.target = target;
        tooltipView = new TooltipView(target.getContext(), target);
        tooltipView.setBackground(background);
        int padding = DensityUtil.dp2px(target.getContext(), 10);
        tooltipView.setPadding(padding, padding, padding, padding);
    }

    public static ViewTooltip on(View target) {
        return new ViewTooltip(target);
    }

    /**
     * The view the tooltip is added to: the activity's decor view.
     */
    protected ViewGroup getContainer(View target) {
        // getRootView gives the topmost view of the target's hierarchy; the cast needs it to be a
        // ViewGroup.
        return (ViewGroup) target.getRootView();
    }

    public ViewTooltip corner(int radius) {
        background.setCornerRadius(radius);
        return this;
    }

    public ViewTooltip align(ALIGN align) {
        tooltipView.align = align;
        return this;
    }

    public ViewTooltip position(Position position) {
        tooltipView.position = position;
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        this.clickToHide = clickToHide;
        return this;
    }

    /**
     * duration is in milliseconds and is used only when autoHide is true.
     */
    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip text(String text) {
        tooltipView.setText(text);
        return this;
    }

    public ViewTooltip textColor(int color) {
        tooltipView.setTextColor(color);
        return this;
    }

    public ViewTooltip textSize(int unit, float size) {
        tooltipView.setTextSize(unit, size);
        return this;
    }

    public ViewTooltip color(int color) {
        background.setColor(color);
        return this;
    }

    public ViewTooltip onHide(ListenerHide listener) {
        tooltipView.listenerHide = listener;
        return this;
    }

    public TooltipView show() {
        getContainer(target).addView(tooltipView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (clickToHide) {
            tooltipView.setOnClickListener(v -> tooltipView.remove());
        }
        if (autoHide) {
            tooltipView.postDelayed(tooltipView::remove, duration);
        }
        return tooltipView;
    }

    public static class TooltipView extends TextView {

        private final View target;
        private ALIGN align = ALIGN.CENTER;
        private Position position = Position.TOP;
        private ListenerHide listenerHide;

        TooltipView(Context context, View target) {
            super(context);
            this.target = target;
        }

        /**
         * Takes the tooltip away and tells the onHide listener on the next loop, after the caller
         * has finished its own clean-up (a listener may show the next tooltip); does nothing once
         * removed.
         */
        public void remove() {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
                if (listenerHide != null) {
                    parent.post(() -> listenerHide.onHide(this));
                }
            }
        }

        /**
         * Wherever the container lays the tooltip out, it is moved next to the target.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            View parent = (View) getParent();
            int[] targetAt = new int[2];
            int[] parentAt = new int[2];
            // Both positions are in window coordinates, so their difference is the target's
            // top-left inside the container, however deeply the target is nested.
            target.getLocationInWindow(targetAt);
            parent.getLocationInWindow(parentAt);
            int x = targetAt[0] - parentAt[0];
            int y = targetAt[1] - parentAt[1];
            int width = getWidth();
            int height = getHeight();
            boolean vertical = position == Position.TOP || position == Position.BOTTOM;
            if (position == Position.TOP) y -= height;
            if (position == Position.BOTTOM) y += target.getHeight();
            if (position == Position.LEFT) x -= width;
            if (position == Position.RIGHT) x += target.getWidth();
            // Example: a target at x 100, 80 wide, with a bubble 120 wide, TOP and CENTER: x = 100
            // + (80 - 120) / 2 = 80, and y is the target's top minus the bubble's height.
            if (align == ALIGN.CENTER && vertical) x += (target.getWidth() - width) / 2;
            if (align == ALIGN.CENTER && !vertical) y += (target.getHeight() - height) / 2;
            // Kept inside the container, so a centred tooltip on an edge item stays readable.
            x = Math.max(0, Math.min(x, parent.getWidth() - width));
            y = Math.max(0, Math.min(y, parent.getHeight() - height));
            // Translation shifts the bubble from where the container laid it out, at left and top,
            // without another layout pass; a bubble wider than the container is clamped to 0.
            // Example: with a container 300 wide and a bubble 120 wide, an x of 250 becomes 180.
            setTranslationX(x - left);
            setTranslationY(y - top);
        }
    }
}
