// Stand-in for ExoMedia's VideoView (com.devbrackets.android.exomedia): a plain video player view
// that plays through android.media.MediaPlayer onto a TextureView. Playback starts as soon as the
// video is prepared; pause() before that keeps it paused. It carries the preview ImageView
// R.id.exomedia_video_preview_image over the picture.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnVideoSizeChangedListener;
import com.lorvelin.keyboardapp.R;

import java.io.IOException;

public class VideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    private final TextureView mTexture;
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private boolean isPrepared;
    private boolean isPlayRequested;
    private float mVolume = 1f;
    private int mVideoWidth;
    private int mVideoHeight;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private boolean isMeasureBasedOnAspectRatio;

    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnErrorListener mErrorListener;
    private OnVideoSizeChangedListener mSizeListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTexture = new TextureView(context);
        mTexture.setSurfaceTextureListener(this);
        addView(mTexture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView preview = new ImageView(context);
        preview.setId(R.id.exomedia_video_preview_image);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private MediaPlayer player() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setSurface(mSurface);
            mPlayer.setOnPreparedListener(mp -> {
                isPrepared = true;
                mp.setVolume(mVolume, mVolume);
                if (isPlayRequested) {
                    mp.start();
                }
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            });
            mPlayer.setOnCompletionListener(mp -> {
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion();
                }
            });
            // Always handled here, so a failed video does not also report completion.
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                isPlayRequested = false;
                if (mErrorListener != null) {
                    mErrorListener.onError(new Exception("MediaPlayer error " + what + ", " + extra));
                }
                return true;
            });
            mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
                if (mSizeListener != null) {
                    mSizeListener.onVideoSizeChanged(width, height);
                }
            });
        }
        return mPlayer;
    }

    public void setVideoURI(Uri uri) {
        reset();
        isPlayRequested = true;
        try {
            player().setDataSource(getContext(), uri);
            player().prepareAsync();
        } catch (IOException | RuntimeException e) {
            isPlayRequested = false;
            if (mErrorListener != null) {
                mErrorListener.onError(e);
            }
        }
    }

    public void start() {
        isPlayRequested = true;
        if (isPrepared) {
            player().start();
        }
    }

    public void pause() {
        isPlayRequested = false;
        if (isPrepared && player().isPlaying()) {
            player().pause();
        }
    }

    /**
     * Also true between setVideoURI and the start that follows preparation.
     */
    public boolean isPlaying() {
        return isPrepared ? player().isPlaying() : isPlayRequested;
    }

    public void seekTo(long milliseconds) {
        // A seek asked for before preparation is dropped here; ExoMedia keeps it and applies it
        // once the video is ready.
        if (isPrepared) {
            player().seekTo((int) milliseconds);
        }
    }

    public long getDuration() {
        return isPrepared ? player().getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isPrepared ? player().getCurrentPosition() : 0;
    }

    public boolean setVolume(float volume) {
        mVolume = volume;
        if (isPrepared) {
            player().setVolume(volume, volume);
        }
        return true;
    }

    public void reset() {
        isPrepared = false;
        isPlayRequested = false;
        player().reset();
    }

    public void stopPlayback() {
        reset();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnVideoSizedChangedListener(OnVideoSizeChangedListener listener) {
        mSizeListener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        requestLayout();
    }

    /**
     * When enabled, a height the parent leaves open follows the video's aspect ratio.
     */
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        isMeasureBasedOnAspectRatio = enabled;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isMeasureBasedOnAspectRatio && mVideoWidth > 0 && mVideoHeight > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * mVideoHeight / mVideoWidth;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mVideoWidth > 0 && mVideoHeight > 0 && mScaleType != ScaleType.FIT_XY) {
            // The picture keeps its aspect ratio: CENTER_CROP covers the view (the TextureView is
            // clipped by it), the other types fit inside it.
            int w = r - l;
            int h = b - t;
            // CENTER, CENTER_INSIDE and NONE all scale the picture up or down to fit here; in
            // ExoMedia, as in ImageView, CENTER does not scale and CENTER_INSIDE only shrinks a
            // picture larger than the view.
            float scale = mScaleType == ScaleType.CENTER_CROP
                    ? Math.max((float) w / mVideoWidth, (float) h / mVideoHeight)
                    : Math.min((float) w / mVideoWidth, (float) h / mVideoHeight);
            int sw = Math.round(mVideoWidth * scale);
            int sh = Math.round(mVideoHeight * scale);
            mTexture.layout((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            isPrepared = false;
            isPlayRequested = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        player().setSurface(mSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
