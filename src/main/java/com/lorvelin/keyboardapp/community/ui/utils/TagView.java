/*
 * Compound view that shows one tag's text with a delete button, inflated from tag_view into this
 * LinearLayout.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelin.keyboardapp.R;

public class TagView extends LinearLayout {

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views children of this layout, and the findViewById
        // calls below depend on that.
        inflater.inflate(R.layout.tag_view, this, true);
    }

    /**
     * This overloads View.setTag(Object), so a String argument selects this method: it sets the
     * visible text instead of storing a view tag.
     */
    public void setTag(String tag) {
        TextView tagText = findViewById(R.id.tag);
        tagText.setText(tag);
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        ImageButton deleteTagButton = findViewById(R.id.deleteTagButton);
        deleteTagButton.setOnClickListener(listener);
    }
}
