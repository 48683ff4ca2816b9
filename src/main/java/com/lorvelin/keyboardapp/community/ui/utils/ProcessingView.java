/*
 * Inflates its own content and binds the spinner in the constructor, so the inflated layout must
 * contain process_bar. run and stop switch the visibility together with the spinner animation.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.lorvelin.keyboardapp.R;

/**
 * Overlay with a spinner, shown while media is processed; hidden until run() is called.
 */
public class ProcessingView extends RelativeLayout {

    @BindView(R.id.process_bar)
    CircularProgressView processing;

    public ProcessingView(Context context) {
        this(context, null);
    }

    public ProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.processing_view_layout, this);
        // Binding must follow inflation, because the spinner exists only after it; otherwise run
        // and stop would hit a null field.
        ButterKnife.bind(this);
        setVisibility(GONE);
    }

    public void run() {
        setVisibility(VISIBLE);
        processing.startAnimation();
    }

    public void stop() {
        processing.stopAnimation();
        setVisibility(GONE);
    }
}
