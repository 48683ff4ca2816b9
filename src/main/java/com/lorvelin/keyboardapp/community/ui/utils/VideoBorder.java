/*
 * Covers the screen outside a centred 16:9 band with black. onDraw computes the band from the
 * display size, not from the view's own bounds, and fills the strips above and below it. The view
 * asks to be as tall as the display so both strips fit.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class VideoBorder extends View {

    public VideoBorder(Context context) {
        this(context, null);
    }

    public VideoBorder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Coordinates come from the full display, so the strips assume the view starts at the
        // screen's top-left and spans the whole screen.
        Point displaySize = getDisplaySize();
        int videoWidth = displaySize.x;
        // The multiply comes first, so only the final division rounds down. A width of 1080
        // gives 1080*9/16=607.
        int videoHeight = videoWidth * 9 / 16;
        // The band is centred vertically. On a 1920-pixel-tall display this gives
        // (1920-607)/2=656.
        int topBorderHeight = (displaySize.y - videoHeight) / 2;

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.BLACK);

        canvas.drawRect(0, 0, videoWidth, topBorderHeight, borderPaint);
        // The bottom strip starts where the band ends; with the numbers above, it runs from
        // 607+656=1263 down to 1920.
        canvas.drawRect(0, videoHeight + topBorderHeight, videoWidth, displaySize.y, borderPaint);
    }

    private Point getDisplaySize() {
        Point size = new Point();
        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getSize(size);
        return size;
    }

    /**
     * Returns the display height, which onMeasure passes on in place of the parent's height spec.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        return getDisplaySize().y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, getSuggestedMinimumHeight());
    }
}
