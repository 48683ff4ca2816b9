/*
 * Holds the preview image and the spinner of one video_preview_layout cell, found once when the
 * holder is made so the adapter can reset and fill them on every bind.
 */
package com.lorvelin.keyboardapp.keyboard.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorvelin.keyboardapp.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class VideoDataViewHolder extends RecyclerView.ViewHolder {

    public ImageView previewImageView;
    public CircularProgressView progressView;

    public VideoDataViewHolder(final View itemView) {
        super(itemView);
        previewImageView = itemView.findViewById(R.id.preview_image_view);
        progressView = itemView.findViewById(R.id.progress_view);
    }
}
