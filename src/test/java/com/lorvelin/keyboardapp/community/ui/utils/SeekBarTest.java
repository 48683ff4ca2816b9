/*
 * Two Robolectric checks on the custom SeekBar with a 10000 duration. In the first, after a slider
 * animation has run, a short drag must report a start time of 1824 to the observer. In the second,
 * drawing with the default zone at a half-hour offset must label the start "00:00", and the old
 * zone is restored in finally so later tests keep it.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SeekBarTest {

    @Test
    public void aSlideOfAFewPixelsLeftEndsSoTheSliderCanBeDraggedAgain() {
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        bar.setDuration(10000);
        long[] start = {-1};
        // A one-element array lets the lambda record the last start time it received.
        bar.setObserver((startTime, duration, currentTime) -> start[0] = startTime);
        bar.new SliderAnimation(16, 11).startAnimation();
        // A second of looper time lets the animation run to its end before the touch events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        long t = SystemClock.uptimeMillis();
        // A down at x 100, then a move to x 150 fifty milliseconds later, both at y 40.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 40, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 40, 0));
        assertEquals(1824, start[0]);
    }

    @Test
    public void theStartLabelReadsZeroWhereTheZoneIsOffByHalfAnHour() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
            bar.setDuration(10000);
            Canvas canvas = new Canvas();
            bar.draw(canvas);
            // The two edge labels are drawn last: the start, then the end.
            int texts = shadowOf(canvas).getTextHistoryCount();
            // With the start label drawn second to last, it sits at index texts - 2.
            assertEquals("00:00", shadowOf(canvas).getDrawnTextEvent(texts - 2).text);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
