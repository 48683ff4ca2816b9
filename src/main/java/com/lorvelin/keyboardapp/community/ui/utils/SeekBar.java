/*
 * Draws a horizontal timeline for a media length in milliseconds, with a crop window (the
 * "slider"), a current-time marker, and visible-time labels. A drag can move the window, resize it
 * from either edge in fixed time steps, or scroll the timeline when it is wider than the screen.
 * Each change is turned back into a start time and a crop length and sent to a SeekBarObserver.
 * setDuration must be called before the timeline, marker or window is drawn; the first call fixes
 * all pixel geometry. Drawing, hit tests, touch handling and SliderAnimation all read and change
 * the same pixel fields, chiefly mStartSeekBarPosition, mStartSliderPosition, mSliderOffset and
 * mCurrentSliderWidth.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorvelin.keyboardapp.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * All x positions are view pixels measured from the left edge. The timeline can be wider than the
 * display, so mStartSeekBarPosition can be negative once it is scrolled.
 */
public class SeekBar extends View {
    /**
     * Time that maps onto the full display width. In initSeekBar one pixel holds about 14000 /
     * displaySize.x ms, so on a 1080 px display a 28000 ms media gets a timeline about 2160 px
     * wide.
     */
    public static final int MAX_ON_SCREEN_MILLISECONDS = 14000;
    public static final int MIN_CROPPED_VIDEO_LENGTH = 300;
    private static final float TEXT_SIZE = 14;
    private static final float HORIZONTAL_MARGIN = 16;
    private static final float TEXT_MARGIN_BOTTOM = 6;
    private static final float SEEK_BAR_HEIGHT = 44;
    private static final float SEEK_BAR_BORDER_HEIGHT = 31;

    private static final float SLIDER_HEIGHT = 45;
    private static final int SEEK_BAR_BACKGROUND_ALPHA = 51;
    private static final int SEEK_BAR_MIDDLE_BACKGROUND_ALPHA = 128;

    private static final float CURRENT_TIME_WIDTH = 7;
    private static final float CURRENT_TIME_HEIGHT = 45;
    private static final int BORDER_RADIUS = 10;

    /**
     * Longest crop, in ms. A window at full width mSliderWidth stands for this length, or for the
     * whole media when it is shorter.
     */
    private static final float MAX_CROPPED_DURATION = 7 * 1000;
    /**
     * Shortest crop, in ms. Used only to derive mMinSliderWidth.
     */
    private static final float MIN_CROPPED_DURATION = 305;

    /**
     * Edge drags snap to whole multiples of the pixel width of this many ms (mCropStepWidth).
     */
    private static final float CROP_STEP = 100;
    private static final float SLIDER_BORDER_WIDTH = 7;
    private static final int SLIDER_BORDER_ID = R.drawable.slider_cut;
    /**
     * Extra raw pixels, not passed through dp2px, that a touch may lie outside the window's outer
     * edges and still grab it.
     */
    private static final int TOUCH_AREA = 100;
    private Paint mSeekBarPaint;
    private Paint mSeekBarTextPaint;
    private Paint mSeekBarCurrentTimePaint;
    private Paint mSeekBarBorderPaint;
    private Paint mSeekBarMiddlePaint;

    private Paint mSliderPaint;
    private Paint mSliderDurationPaint;
    private int mHorizontalMargin;
    private int mTextHeight;
    private int mTextMarginBottom;
    private int mSeekBarHeight;
    private int mSeekBarBorderHeight;
    private int mSliderHeight;
    private float mDuration = 0;
    private float mStartVisibleDuration = 0;
    private float mEndVisibleDuration = 0;
    private int mSeekBarWidth;
    private int mUsefulDisplayWidth;
    private int mTimeWidth;
    /**
     * Left x of the timeline. It is never above mHorizontalMargin, and it is never so low that the
     * timeline's right end falls left of mEndPositionWithMargin (see moveSeekBar).
     */
    private int mStartSeekBarPosition;
    private int mStartSeekBarTopPosition;
    private int mCurrentTimeWidth;
    private int mCurrentTimeHeight;
    private int mStartCurrentTimeTopPosition;
    private int mTimeWidthCoefficient;
    private Point displaySize = new Point();
    private float mCurrentTime = 0;
    private int mEndPositionWithMargin;
    private boolean mIsSliderInitialized = false;
    private boolean mIsSeekBarInitialized = false;
    /**
     * Left x that mSliderOffset is added to. It equals mStartSeekBarPosition, except while
     * SliderAnimation is moving it toward that value.
     */
    private int mStartSliderPosition;
    private int mSliderWidth;
    /**
     * Current window width, kept between mMinSliderWidth and mSliderWidth by resizeSlider.
     */
    private int mCurrentSliderWidth;
    private int mMinSliderWidth;
    private int mCropStepWidth;
    private int mStartTopSliderPosition;
    private int mSliderDurationPositionY;
    private float mSliderMaxDuration;
    private int mSliderBorderWidth;
    private Point mLeftTextPosition;
    private Point mRightTextPosition;
    private SeekBarObserver mObserver;
    private Point mLastTouch;
    /**
     * Window position inside the timeline. moveSlider clamps it to 0..mSeekBarWidth -
     * mCurrentSliderWidth, and updateSeekParameters turns it into the crop start time.
     */
    private int mSliderOffset;
    /**
     * Offset and width before the latest change. updateSeekParameters notifies the observer only
     * when the current values differ from these.
     */
    private int mLastSliderOffset;
    private int mLastSliderWidth;
    private TouchItem mLastTouchItem;
    /**
     * Set when a drag pushes the window off screen and the timeline jumps. ignoreTouchIfNeeded
     * drops the rest of that gesture until ACTION_UP.
     */
    private boolean mIgnoreInput;
    /**
     * True while a SliderAnimation runs; touches other than ACTION_UP are ignored meanwhile.
     */
    private boolean mAnimating;


    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Works out the fixed layout. A text row sits on top for the visible-time labels, the timeline
     * is below it, and the crop length text sits at the bottom. Width comes from the default
     * display, not from the measured view width.
     */
    private void init() {
        mHorizontalMargin = DensityUtil.dp2px(getContext(), HORIZONTAL_MARGIN);
        mTextHeight = DensityUtil.dp2px(getContext(), TEXT_SIZE);
        mTextMarginBottom = DensityUtil.dp2px(getContext(), TEXT_MARGIN_BOTTOM);
        mCurrentTimeWidth = DensityUtil.dp2px(getContext(), CURRENT_TIME_WIDTH);
        mSliderHeight = DensityUtil.dp2px(getContext(), SLIDER_HEIGHT);
        mSliderBorderWidth = DensityUtil.dp2px(getContext(), SLIDER_BORDER_WIDTH);
        mCurrentTimeHeight = DensityUtil.dp2px(getContext(), CURRENT_TIME_HEIGHT);
        mSeekBarHeight = DensityUtil.dp2px(getContext(), SEEK_BAR_HEIGHT);
        mSeekBarBorderHeight = DensityUtil.dp2px(getContext(), SEEK_BAR_BORDER_HEIGHT);
        initPaints();
        // The screen size is read once here. The horizontal limits used later (displaySize.x,
        // mUsefulDisplayWidth, mEndPositionWithMargin) stay fixed for this view's life.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getSize(displaySize);
        mUsefulDisplayWidth = displaySize.x - mHorizontalMargin * 2;
        mEndPositionWithMargin = displaySize.x - mHorizontalMargin;
        mStartSeekBarTopPosition = mTextHeight + mTextMarginBottom;
        mStartSeekBarPosition = mHorizontalMargin;
        // Centers the taller marker on the timeline by raising it by half the height difference.
        // With 45 and 44 as the dp constants, that is half a dp.
        mStartCurrentTimeTopPosition = mStartSeekBarTopPosition - (mCurrentTimeHeight - mSeekBarHeight) / 2;
        // Baseline of the crop length text. It equals getSuggestedMinimumHeight, so the text sits
        // on the view's bottom edge.
        mSliderDurationPositionY = mTextHeight * 2 + mTextMarginBottom * 2 + mCurrentTimeHeight;
        mLeftTextPosition = new Point(mHorizontalMargin, mTextHeight);
        // mDuration is still 0 here, so the right label's x is measured once from the text for
        // zero and is not updated later.
        mRightTextPosition = new Point((int)(mEndPositionWithMargin - mSeekBarTextPaint.measureText(getTimeText(mDuration))), mTextHeight);
    }

    private void initPaints() {
        mSeekBarPaint = new Paint();
        mSeekBarPaint.setStyle(Style.FILL);
        mSeekBarPaint.setColor(ContextCompat.getColor(getContext(),R.color.seekBarBackground));
        mSeekBarPaint.setAlpha(SEEK_BAR_BACKGROUND_ALPHA);

        mSeekBarBorderPaint = new Paint();
        mSeekBarBorderPaint.setStyle(Style.FILL);
        mSeekBarBorderPaint.setColor(Color.WHITE);

        mSeekBarCurrentTimePaint = new Paint();
        mSeekBarCurrentTimePaint.setStyle(Style.FILL);
        mSeekBarCurrentTimePaint.setColor(Color.WHITE);

        mSeekBarMiddlePaint = new Paint();
        mSeekBarMiddlePaint.setStyle(Style.FILL);
        mSeekBarMiddlePaint.setColor(ContextCompat.getColor(getContext(),R.color.seekBarMiddleColor));
        mSeekBarMiddlePaint.setAlpha(SEEK_BAR_MIDDLE_BACKGROUND_ALPHA);

        mSeekBarTextPaint = new Paint();
        mSeekBarTextPaint.setColor(ContextCompat.getColor(getContext(),R.color.seekBarTextColor));
        // Set after setColor, so it replaces the color's own alpha and draws the labels half
        // transparent. The crop length paint below keeps full opacity.
        mSeekBarTextPaint.setAlpha(SEEK_BAR_MIDDLE_BACKGROUND_ALPHA);
        mSeekBarTextPaint.setTextSize(mTextHeight);
        mSeekBarTextPaint.setStyle(Paint.Style.STROKE);
        mSeekBarTextPaint.setAntiAlias(true);

        mSliderDurationPaint = new Paint();
        mSliderDurationPaint.setColor(ContextCompat.getColor(getContext(),R.color.seekBarTextColor));
        mSliderDurationPaint.setTextSize(mTextHeight);
        mSliderDurationPaint.setStyle(Paint.Style.STROKE);
        mSliderDurationPaint.setAntiAlias(true);

        mSliderPaint = new Paint();
        mSliderPaint.setStyle(Paint.Style.STROKE);
        mSliderPaint.setStrokeWidth(3);
        mSliderPaint.setColor(ContextCompat.getColor(getContext(),R.color.accentColorCommunity));
    }

    /**
     * Sizes the timeline from mDuration. For example, with mCurrentTimeWidth 21 px and a 1080 px
     * display, the coefficient is 21*14000/1080 = 272 (integer). A 28000 ms media then gives
     * mTimeWidth = floor(21*28000/272) = 2161, and mSeekBarWidth = 2161 + 2*mSliderBorderWidth.
     */
    private void initSeekBar() {
        mTimeWidthCoefficient = mCurrentTimeWidth * MAX_ON_SCREEN_MILLISECONDS / displaySize.x;
        mSeekBarWidth = (int)Math.floor(mCurrentTimeWidth * (mDuration / mTimeWidthCoefficient) + mSliderBorderWidth * 2);
        mTimeWidth = (int)Math.floor(mCurrentTimeWidth * (mDuration / mTimeWidthCoefficient));
        // Media too short to fill the screen are stretched instead. With a useful width of 984 px
        // and 21 px borders, a 5000 ms media (428 px wide by the formula) becomes 984 px wide,
        // with mTimeWidth 942.
        if (mSeekBarWidth < mUsefulDisplayWidth) {
            mSeekBarWidth = mUsefulDisplayWidth;
            mTimeWidth = mSeekBarWidth - mSliderBorderWidth * 2;
        }
        calculateVisibleDuration();
        mIsSeekBarInitialized = true;
    }

    /**
     * Sets the times shown by the two labels by converting the timeline pixels scrolled past each
     * screen edge into ms. For example, with start -500, border 21, mTimeWidth 2161 and 28000 ms,
     * the left label reads 521/2161*28000 ≈ 6751 ms.
     */
    private void calculateVisibleDuration() {
        if (mStartSeekBarPosition >= mSliderBorderWidth) {
            mStartVisibleDuration = 0;
        } else {
            int invisibleDurationInPx = Math.abs(mStartSeekBarPosition - mSliderBorderWidth);
            mStartVisibleDuration = (float)invisibleDurationInPx / mTimeWidth * mDuration;
        }
        // With the same numbers, the end is at -500 + 2203 = 1703, and 1703 - 1080 - 21 = 602 px
        // are hidden. The right label therefore reads about 28000 - 7800 = 20200 ms.
        int endSeekBarPosition = mStartSeekBarPosition + mSeekBarWidth;
        if (endSeekBarPosition < displaySize.x - mSliderBorderWidth) {
            mEndVisibleDuration = mDuration;
        } else {
            int invisibleDurationInPx = Math.abs((endSeekBarPosition - displaySize.x) - mSliderBorderWidth);
            mEndVisibleDuration = mDuration - (float)invisibleDurationInPx / mTimeWidth * mDuration;
        }
    }

    /**
     * Sets the window's size limits and puts it at the timeline's left end with offset 0. All
     * sizes are proportions of mTimeWidth, so they scale with the timeline.
     */
    private void initSlider() {
        float relativeSliderMaxWidth;
        if (mDuration < MAX_CROPPED_DURATION) {
            relativeSliderMaxWidth = 1;
        } else {
            relativeSliderMaxWidth = 1 / (mDuration / MAX_CROPPED_DURATION);
        }
        // Full window width: the pixels for min(mDuration, 7000) ms plus both borders. For 28000
        // ms and mTimeWidth 2161 this is (int)(2161*0.25) + 42 = 582.
        mSliderWidth = (int)(mTimeWidth * relativeSliderMaxWidth) + mSliderBorderWidth * 2;
        float relativeMinSliderWidth;
        if (mDuration < MIN_CROPPED_DURATION) {
            relativeMinSliderWidth = 1;
        } else {
            relativeMinSliderWidth = 1 /  (mDuration / MIN_CROPPED_DURATION);
        }
        float duration = mDuration > MAX_ON_SCREEN_MILLISECONDS ? MAX_ON_SCREEN_MILLISECONDS : mDuration;
        // Minimum width is measured against the useful screen width, for at most 14000 ms. For
        // 28000 ms on 984 useful px this is (int)(984*305/14000) = 21.
        mMinSliderWidth = (int)(mUsefulDisplayWidth * MIN_CROPPED_DURATION / duration);
        mCurrentSliderWidth = mSliderWidth;
        float relativeCropStepWidth;
        if (mDuration < CROP_STEP) {
            relativeCropStepWidth = 1;
        } else {
            relativeCropStepWidth = 1 / (mDuration / CROP_STEP);
        }
        // For 28000 ms this is (int)(2161*100/28000) = 7 px per 100 ms step. Media shorter than
        // 100 ms get the whole timeline as one step.
        mCropStepWidth = (int)(mTimeWidth * relativeCropStepWidth);
        mStartTopSliderPosition = mTextHeight + mTextMarginBottom;
        mStartSliderPosition = mStartSeekBarPosition;
        mSliderOffset = 0;
        mLastSliderOffset = mSliderOffset;
        mLastSliderWidth = mCurrentSliderWidth;
        // Crop length that mSliderWidth stands for. updateSeekParameters and drawSliderDuration
        // scale mCurrentSliderWidth against it.
        mSliderMaxDuration = mDuration > MAX_CROPPED_DURATION ? MAX_CROPPED_DURATION : mDuration;
        mIsSliderInitialized = true;
    }

    /**
     * Only the first call builds the timeline and the window, because each init is guarded by its
     * flag. Later calls change only the ms value that is used for time conversions; all pixel
     * sizes keep their first values.
     */
    public void setDuration(float duration) {
        this.mDuration = duration;
        if (!mIsSeekBarInitialized) {
            initSeekBar();
        }
        if (!mIsSliderInitialized) {
            initSlider();
        }
        invalidate();
    }
    /**
     * Takes the playback position in ms and only redraws. The marker is positioned and clamped in
     * drawCurrentTime.
     */
    public void setCurrentTime(float currentTime) {
        this.mCurrentTime = currentTime;
        invalidate();
    }

    public void setObserver(SeekBarObserver observer) {
        this.mObserver = observer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The marker is drawn after the background so that it stays on top. The labels are drawn
        // even before setDuration, showing zero times.
        if (mIsSeekBarInitialized) {
            drawSeekBarBackground(canvas);
            drawCurrentTime(canvas);
        }
        if (mIsSliderInitialized) {
            drawSlider(canvas);
            drawSliderDuration(canvas);
        }
        drawDuration(canvas);
    }

    private void drawDuration(Canvas canvas) {
        canvas.drawText(getTimeText(mStartVisibleDuration), mLeftTextPosition.x, mLeftTextPosition.y, mSeekBarTextPaint);
        canvas.drawText(getTimeText(mEndVisibleDuration), mRightTextPosition.x, mRightTextPosition.y, mSeekBarTextPaint);
    }

    /**
     * Formats only minutes and seconds, so an hour or more is not shown. The time is a length, so
     * it is formatted in UTC, not shifted by the device's zone.
     */
    private String getTimeText(float timeInMillis) {
        final Date date = new Date((long)timeInMillis);
        final SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    private void drawSeekBarBackground(Canvas canvas) {
        final int endSeekBarPosition = mStartSeekBarPosition + mSeekBarWidth;
        final Rect background = new Rect(mStartSeekBarPosition,
                mStartSeekBarTopPosition,
                endSeekBarPosition,
                mStartSeekBarTopPosition + mSeekBarHeight);
        // One pixel high line just above the timeline's vertical middle.
        final Rect middleLine = new Rect(mStartSeekBarPosition,
                mStartSeekBarTopPosition + (mSeekBarHeight / 2 - 1),
                endSeekBarPosition,
                mStartSeekBarTopPosition + mSeekBarHeight / 2);
        // One pixel wide end ticks. The gap above the tick (mSeekBarHeight - mSeekBarBorderHeight)
        // equals the gap below it, so a 44/31 dp pair gives a centered 18 dp tick.
        final Rect leftBorder = new Rect(mStartSeekBarPosition,
                mStartSeekBarTopPosition + (mSeekBarHeight - mSeekBarBorderHeight),
                mStartSeekBarPosition + 1,
                mStartSeekBarTopPosition + mSeekBarBorderHeight);
        final Rect rightBorder = new Rect(endSeekBarPosition - 1,
                mStartSeekBarTopPosition + (mSeekBarHeight - mSeekBarBorderHeight),
                endSeekBarPosition,
                mStartSeekBarTopPosition + mSeekBarBorderHeight);
        canvas.drawRect(background, mSeekBarPaint);
        canvas.drawRect(middleLine, mSeekBarMiddlePaint);
        canvas.drawRect(leftBorder, mSeekBarBorderPaint);
        canvas.drawRect(rightBorder, mSeekBarBorderPaint);
    }

    private void drawSlider(Canvas canvas) {
        // The window outline is a stroked rounded rectangle; its left edge is the base position
        // plus the window offset.
        final RectF sliderRect = new RectF(mStartSliderPosition + mSliderOffset,
                mStartTopSliderPosition,
                mStartSliderPosition + mCurrentSliderWidth + mSliderOffset,
                mStartTopSliderPosition + mSliderHeight);
        canvas.drawRoundRect(sliderRect, BORDER_RADIUS, BORDER_RADIUS, mSliderPaint);
        // Decoded from resources on every draw. One copy marks the left edge, and the other is
        // placed mSliderBorderWidth in from the right edge.
        final Bitmap sliderBorderBitmap = BitmapFactory.decodeResource(getResources(), SLIDER_BORDER_ID);
        canvas.drawBitmap(sliderBorderBitmap, mStartSliderPosition + mSliderOffset, mStartTopSliderPosition, mSliderPaint);
        canvas.drawBitmap(sliderBorderBitmap,
                mStartSliderPosition + mSliderOffset + mCurrentSliderWidth - mSliderBorderWidth,
                mStartTopSliderPosition,
                mSliderPaint);
    }

    private void drawSliderDuration(Canvas canvas) {
        // Crop length as a share of the full window, in seconds rounded to one decimal. A 291 px
        // window out of 582 for a 7000 ms maximum shows "3.5s".
        final String durationSeconds = new BigDecimal(((float)mCurrentSliderWidth / mSliderWidth) * mSliderMaxDuration / 1000).setScale(1, BigDecimal.ROUND_HALF_EVEN).toString();
        final String durationText = durationSeconds + "s";
        final int durationTextWidth = (int) mSliderDurationPaint.measureText(durationText);
        // Centers the text under the window by subtracting half its measured width from the
        // window's midpoint.
        final int sliderDurationPositionX = mCurrentSliderWidth / 2 + mStartSliderPosition + mSliderOffset - durationTextWidth / 2;
        canvas.drawText(durationText, sliderDurationPositionX, mSliderDurationPositionY, mSliderDurationPaint);
    }

    /**
     * Places the marker along the timeline and keeps it inside the window, so it never shows a
     * time outside the crop.
     */
    private void drawCurrentTime(Canvas canvas) {
        final int usefulSliderWidth = mCurrentSliderWidth - mSliderBorderWidth * 2;
        // Not drawn when the window's inner width, without its two borders, is narrower than the
        // marker.
        if (mIsSliderInitialized && usefulSliderWidth < mCurrentTimeWidth) {
            return; //don't draw
        }
        float relativeTimePosition = 0;
        if (mDuration > 0) {
            relativeTimePosition = mCurrentTime / mDuration;
        }
        // Multiplying by mCurrentTimeWidth on the next line cancels this division, so the x is
        // mTimeWidth * share + start + border. For 14000 of 28000 ms, start -500 and border 21,
        // that is (int)(1080.5 - 479) = 601.
        double relativeTimeSlots = mTimeWidth * relativeTimePosition / mCurrentTimeWidth;
        int absolutelyTimePosition = (int)(mCurrentTimeWidth * relativeTimeSlots + mStartSeekBarPosition + mSliderBorderWidth);
        // The clamp keeps the marker between the window's left border and its right border. With
        // offset 0 and width 582 at start -500 the range is -479..40, so 601 becomes 40.
        // CURRENT_TIME_WIDTH and SLIDER_BORDER_WIDTH are both 7, so at the right limit the marker
        // ends where the right border begins.
        if (absolutelyTimePosition < mStartSliderPosition + mSliderOffset + mSliderBorderWidth) {
            absolutelyTimePosition = mStartSliderPosition + mSliderOffset + mSliderBorderWidth;
        }
        if (absolutelyTimePosition > mStartSliderPosition + mCurrentSliderWidth + mSliderOffset - mSliderBorderWidth * 2) {
            absolutelyTimePosition = mStartSliderPosition + mCurrentSliderWidth + mSliderOffset - mSliderBorderWidth * 2;
        }
        final RectF currentTimeRect = new RectF(absolutelyTimePosition,
                mStartCurrentTimeTopPosition,
                mCurrentTimeWidth + absolutelyTimePosition,
                mStartCurrentTimeTopPosition + mCurrentTimeHeight);
        canvas.drawRoundRect(currentTimeRect, BORDER_RADIUS, BORDER_RADIUS, mSeekBarCurrentTimePaint);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Two text rows with their margins plus the marker height: labels above the timeline, crop
        // length below it.
        return mTextHeight * 2 + mTextMarginBottom * 2 + mCurrentTimeHeight;

    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return super.getSuggestedMinimumWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always the suggested minimum, whatever heightMeasureSpec asks for; only
        // the width follows the spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = true;
        final int eventAction = event.getAction();

        final int x = (int)event.getX();
        final int y = (int)event.getY();
        final Point touch = new Point(x, y);

        // While this returns true, the event is consumed without effect.
        if (!ignoreTouchIfNeeded(eventAction)) {
            // Moves and lifts are handled only after a DOWN has grabbed something.
            if (eventAction != MotionEvent.ACTION_DOWN && mLastTouch == null) {
                return false;
            }
            // A DOWN must land on the window (including the TOUCH_AREA margins) or on the
            // timeline. The target is picked in this order: left edge, right edge, window body,
            // timeline.
            if (eventAction == MotionEvent.ACTION_DOWN) {
                if (isInSlider(touch) || isInSeekBar(touch)) {
                    mLastTouch = touch;
                } else {
                    return false;
                }
                if (isInLeftBorder(touch)) {
                    mLastTouchItem = TouchItem.LEFT_BORDER;
                } else if (isInRightBorder(touch)) {
                    mLastTouchItem = TouchItem.RIGHT_BORDER;
                } else if (isInSlider(touch)) {
                    mLastTouchItem = TouchItem.SLIDER;
                } else {
                    mLastTouchItem = TouchItem.SEEKBAR;
                }
            } else {
                Point diff = new Point();
                // diff is last minus current position, so dragging right gives a negative diff.x.
                diff.x = mLastTouch.x - x;
                diff.y = mLastTouch.y - y;
                // Edge drags shorter than one crop step are consumed without updating mLastTouch,
                // so small moves add up. For example, with a 7 px step, three 3 px moves are
                // processed together as 9 px.
                if (mLastTouchItem == TouchItem.LEFT_BORDER || mLastTouchItem == TouchItem.RIGHT_BORDER) {
                    int sign;
                    sign = diff.x < 0 ? -1 : 1;
                    if (diff.x * sign < mCropStepWidth) {
                        return res;
                    }
                }
                switch (eventAction) {
                    case MotionEvent.ACTION_MOVE:
                        // A drag that grabbed the timeline scrolls it; any other grab goes to the
                        // window logic.
                        if (mLastTouchItem == TouchItem.SEEKBAR) {
                            moveSeekBar(diff, false);
                        } else {
                            calculateSliderPosition(diff);
                        }
                        mLastTouch = touch;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mLastTouchItem == TouchItem.SEEKBAR) {
                            moveSeekBar(diff, false);
                        } else {
                            calculateSliderPosition(diff);
                        }
                        mLastTouch = null;
                        mLastTouchItem = null;
                        break;
                }
            }
        }
        return res;
    }

    /**
     * Returns true, meaning the event is ignored, for ACTION_UP after clearing mIgnoreInput. It
     * also returns true for any other action while input is blocked or an animation runs.
     */
    private boolean ignoreTouchIfNeeded(int eventAction) {
        boolean res = true;
        if (eventAction == MotionEvent.ACTION_UP) {
            mIgnoreInput = false;
        } else if (!mIgnoreInput && !mAnimating) {
            res = false;
        }
        return res;
    }

    private boolean isInSeekBar(Point touch) {
        return touch.y >= mStartSeekBarTopPosition
                && touch.y <= mStartSeekBarTopPosition + mSeekBarHeight
                && touch.x >= mStartSeekBarPosition
                && touch.x <= mStartSeekBarPosition + mSeekBarWidth;
    }

    /**
     * The hit area is the window rectangle widened by TOUCH_AREA px on both sides. Its vertical
     * span starts at the same top as the timeline.
     */
    private boolean isInSlider(Point touch) {
        return touch.y >= mStartTopSliderPosition
                && touch.y <= mStartTopSliderPosition + mSliderHeight
                && touch.x >= mStartSliderPosition + mSliderOffset - TOUCH_AREA
                && touch.x <= mStartSliderPosition + mCurrentSliderWidth + mSliderOffset + TOUCH_AREA;
    }

    /**
     * Runs from TOUCH_AREA px left of the window's left edge to the end of its left border.
     * onTouchEvent tests it first, so it wins where it overlaps the right edge area on a narrow
     * window.
     */
    private boolean isInLeftBorder(Point touch) {
        return touch.y >= mStartTopSliderPosition
                && touch.y <= mStartTopSliderPosition + mSliderHeight
                && touch.x >= mStartSliderPosition + mSliderOffset - TOUCH_AREA
                && touch.x <= mStartSliderPosition + mSliderBorderWidth + mSliderOffset;
    }

    /**
     * Runs from the start of the right border to TOUCH_AREA px (plus one border width) beyond the
     * window's right edge.
     */
    private boolean isInRightBorder(Point touch) {
        return touch.y >= mStartTopSliderPosition
                && touch.y <= mStartTopSliderPosition + mSliderHeight
                && touch.x >= mStartSliderPosition + mCurrentSliderWidth + mSliderOffset - mSliderBorderWidth
                && touch.x <= mStartSliderPosition + mCurrentSliderWidth + mSliderBorderWidth + mSliderOffset + TOUCH_AREA;
    }

    private void calculateSliderPosition(Point diff) {
        // The width is saved before the change so the left-edge case can shift the window, and so
        // the observer check can see whether the width changed.
        mLastSliderWidth = mCurrentSliderWidth;
        if (mLastTouchItem == TouchItem.SLIDER) {
            moveSlider(diff);
        } else {
            // Resizing from the left keeps the right edge fixed by moving the window by the change
            // in width. Growing by 14 px gives widthDiff -14, and moveSlider then lowers the
            // offset by 14.
            if (mLastTouchItem == TouchItem.LEFT_BORDER) {
                resizeSlider(diff, Side.LEFT);
                int widthDiff = mLastSliderWidth - mCurrentSliderWidth;
                moveSlider(new Point(-widthDiff,0));
            } else if (mLastTouchItem == TouchItem.RIGHT_BORDER) {
                resizeSlider(diff, Side.RIGHT);
            }
        }
        updateSeekParameters();
        invalidate();
    }

    private void moveSlider(Point diff) {
        mLastSliderOffset = mSliderOffset;
        // Subtracting diff.x makes the window follow the finger: a drag right has a negative diff,
        // so the offset grows.
        int possibleSliderOffset = mSliderOffset - diff.x;
        int leftPosition = getLeftSliderPosition();
        int rightPosition = getRightSliderPosition();
        Timber.d("moveSlider: lol");
        // Keeps the window inside the timeline, between 0 and mSeekBarWidth - mCurrentSliderWidth.
        if (possibleSliderOffset < leftPosition) {
            mSliderOffset = leftPosition;
        } else if (possibleSliderOffset > rightPosition) {
            mSliderOffset = rightPosition;
        } else {
            mSliderOffset = possibleSliderOffset;
        }
        // The window's right edge is past the screen. The timeline is shifted by start plus offset
        // so that the window's left edge would land at x 0. The shift is clamped by moveSeekBar,
        // and the window slides there with an animation.
        if (isSliderHitRightScreenBorder()) {
            mIgnoreInput = true;
            int newXOffset = mSliderOffset + mStartSeekBarPosition;
            moveSeekBar(new Point(newXOffset, 0), true);
        }
        // The window's left edge is off screen. The timeline is shifted right by the screen width
        // minus the window width, so the window moves to the right side of the screen.
        if (isSliderHitLeftScreenBorder()) {
            mIgnoreInput = true;
            int newXOffset = displaySize.x - mCurrentSliderWidth;
            moveSeekBar(new Point(-newXOffset, 0), true);
        }
    }

    private void animateSlider(int startPosition, int finishPosition) {
        SliderAnimation sliderAnimation = new SliderAnimation(startPosition,finishPosition);
        sliderAnimation.startAnimation();
    }

    private int getLeftSliderPosition() {
        return 0;
    }

    private int getRightSliderPosition() {
        return mSeekBarWidth - mCurrentSliderWidth;
    }

    /**
     * Turns the drag into whole crop steps. A drag under one step counts as one step; otherwise
     * the step count is rounded, so -17 px with 7 px steps becomes -14.
     */
    private void resizeSlider(Point diff, Side side) {
        int sign;
        sign = diff.x < 0 ? -1 : 1;
        int steppedDiff;
        if (diff.x * sign < mCropStepWidth) {
            steppedDiff = sign * mCropStepWidth;
            Timber.d("resizeSlider: steppedDiff = %d; diff = %d", steppedDiff, diff.x);
        } else {
            float floatSteps = Math.abs((float) diff.x / mCropStepWidth);
            steppedDiff = Math.round(floatSteps) * sign * mCropStepWidth;
            Timber.d("resizeSlider: steppedDiff = %d; diff = %d; diff.x / mCropStepWidth = %f", steppedDiff, diff.x, ((float)diff.x / mCropStepWidth));
        }
        int possibleWidth;
        // A left edge dragged left (positive diff) and a right edge dragged right (negative diff)
        // both widen the window.
        if (side == Side.LEFT) {
            possibleWidth = mCurrentSliderWidth + steppedDiff;
        } else {
            possibleWidth = mCurrentSliderWidth - steppedDiff;
        }
        Timber.d("resizeSlider: want to make it %s", possibleWidth);
        // Growth is refused when isCanToMove says the widened window would leave the timeline.
        // Otherwise the width is taken inside the limits, raised to mMinSliderWidth when below it,
        // or set to mSliderWidth when the growth reaches or passes it.
        if (possibleWidth > mCurrentSliderWidth && !isCanToMove(possibleWidth)) {
            Timber.d("resizeSlider: resize denied");
        } else if (possibleWidth > mMinSliderWidth && possibleWidth < mSliderWidth) {
            mCurrentSliderWidth = possibleWidth;
        } else if (possibleWidth < mMinSliderWidth) {
            mCurrentSliderWidth = mMinSliderWidth;
        } else if (possibleWidth > mCurrentSliderWidth) {
            mCurrentSliderWidth = mSliderWidth;
        }
    }

    /**
     * Left-edge growth needs room on the left, meaning an offset above 0. Right-edge growth is
     * allowed only if the new right edge stays within the timeline's end.
     */
    private boolean isCanToMove(int possibleWidth) {
        boolean res = true;
        int endDisplayPosition = mSeekBarWidth + mStartSeekBarPosition;
        Timber.d("isCanToMove: end display: %s; slider end: %s", endDisplayPosition, mStartSliderPosition + possibleWidth + mSliderOffset);
        if (mLastTouchItem == TouchItem.LEFT_BORDER) {
            res = mSliderOffset <= 0 ? false : true;
        } else if (mLastTouchItem == TouchItem.RIGHT_BORDER) {
            res = (mStartSliderPosition + possibleWidth + mSliderOffset > endDisplayPosition) ? false : true;
        }
        return res;
    }

    /**
     * Scrolls the timeline by -diff.x and clamps it. For example, a 2203 px timeline with
     * mEndPositionWithMargin 1032 cannot start below -1171 or above the left margin.
     */
    private void moveSeekBar(Point diff, boolean animate) {
        Timber.d("moveSeekBar: lol");
        int possibleStartPosition = mStartSeekBarPosition - diff.x;
        if (possibleStartPosition > mHorizontalMargin) {
            mStartSeekBarPosition = mHorizontalMargin;
        } else if (mSeekBarWidth + possibleStartPosition < mEndPositionWithMargin) {
            mStartSeekBarPosition = mEndPositionWithMargin - mSeekBarWidth;
        } else {
            mStartSeekBarPosition = possibleStartPosition;
        }
        // The labels are recalculated after every scroll. The window then either jumps with the
        // timeline or, for animate, glides there through SliderAnimation.
        calculateVisibleDuration();
        if (animate) {
            animateSlider(mStartSliderPosition, mStartSeekBarPosition);
        } else {
            mStartSliderPosition = mStartSeekBarPosition;
        }

        // If the scroll pushed the window off screen, its offset is changed by the opposite
        // amount. This keeps it at the same screen x while the timeline moves under it, within
        // moveSlider's clamps.
        if (isSliderHitLeftScreenBorder()) {
            moveSlider(new Point(-diff.x,0));
        }
        if (isSliderHitRightScreenBorder()) {
            moveSlider(new Point(-diff.x,0));
        }
        updateSeekParameters();
        invalidate();
    }

    /**
     * True when the window's left edge, measured from the timeline start, is left of view x 0.
     */
    private boolean isSliderHitLeftScreenBorder() {
        return -mStartSeekBarPosition > mSliderOffset;
    }

    private boolean isSliderHitRightScreenBorder() {
        return mSliderOffset + mStartSeekBarPosition + mCurrentSliderWidth - displaySize.x > 0;
    }

    /**
     * Converts pixels back to ms: start = mDuration * offset / mTimeWidth, and length = width
     * share * mSliderMaxDuration. Offset 540 of 2161 for 28000 ms gives a start of about 6996 ms.
     */
    private void updateSeekParameters() {
        final long newStartTimePosition = (long)(mDuration * ((float)mSliderOffset / mTimeWidth));
        final long newDuration = (long)(((float)mCurrentSliderWidth / mSliderWidth) * mSliderMaxDuration);
        // The observer is optional, and it is called only when the offset or width differs from
        // the values saved before the last change.
        if (mObserver != null && (mLastSliderOffset != mSliderOffset || mLastSliderWidth != mCurrentSliderWidth)) {
            mObserver.onChange(newStartTimePosition, newDuration, (long) mCurrentTime);
        }
    }

    /**
     * What the DOWN grabbed; this decides how the later moves are handled.
     */
    private enum TouchItem {
        LEFT_BORDER,
        RIGHT_BORDER,
        SLIDER,
        SEEKBAR,
    }

    private enum Side {
        LEFT,
        RIGHT
    }

    public interface SeekBarObserver {
        void onChange(long startTimePosition, long duration, long currentTime);
    }

    /**
     * Moves mStartSliderPosition from start to finish in equal steps posted on a Handler, so it
     * runs on the looper of the thread that made it.
     */
    class SliderAnimation {

        public static final int ANIMATION_DURATION = 200;
        public static final int TIME_STEP = 20;

        private int currentStep;
        private final int startPosition;
        private final int finishPosition;
        private final int wayLength;
        private int step;
        private int numberOfSteps;
        private Handler handler;

        public SliderAnimation(int startPosition, int finishPosition) {
            Timber.d("SliderAnimation: constructor");
            this.startPosition = startPosition;
            this.finishPosition = finishPosition;
            wayLength = finishPosition - startPosition;
            // The move is split into ANIMATION_DURATION / TIME_STEP = 10 frames, one every 20 ms.
            // For example, a way of -300 px moves -30 px per frame. A zero step is raised to 1 px
            // in the way's direction, so a zero-length way finishes on the first frame.
            step = wayLength / (ANIMATION_DURATION / TIME_STEP);
            if (step == 0) {
                step = wayLength < 0 ? -1 : 1;
            }
            // The number of full steps before the final snap. For example, -300 / -30 gives 10,
            // and a way of 7 px with a step of 1 gives 7.
            numberOfSteps = wayLength / step;
            handler = new Handler();
        }

        /**
         * Sets mAnimating, which blocks touches other than ACTION_UP, and posts the first frame
         * TIME_STEP ms later.
         */
        void startAnimation() {
            if (handler != null) {
                mAnimating = true;
                currentStep = 0;
                postAnimation();
            }
        }

        private boolean postAnimation() {
            return handler.postDelayed(() -> stepAnimation(), TIME_STEP);
        }

        void stepAnimation() {
            // After numberOfSteps frames of step px, one more frame snaps to finishPosition. That
            // frame covers the remainder of the integer division: a 305 px way moves 10 × 30 px
            // and then sets the last 5.
            if (currentStep++ == numberOfSteps) {
                onSliderAnimationFinished();
            } else {
                mStartSliderPosition += step;
                invalidate();
                postAnimation();
            }
        }

        /**
         * Ends exactly on the target and clears mAnimating, which lets touches through again.
         */
        private void onSliderAnimationFinished() {
            mStartSliderPosition = finishPosition;
            mAnimating = false;
            invalidate();
        }
    }

}
