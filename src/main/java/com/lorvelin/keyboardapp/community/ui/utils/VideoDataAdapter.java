/*
 * Reuses the keyboard module's video adapter and its data binding, but inflates each row from the
 * community preview layout.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;
import com.lorvelin.keyboardapp.keyboard.utils.VideoDataViewHolder;

public class VideoDataAdapter extends com.lorvelin.keyboardapp.keyboard.utils.VideoDataAdapter{
    public VideoDataAdapter(Context context, VideoDataStore videoDataStore, OnItemClickListener listener){
        super(context, videoDataStore, listener);
    }

    /**
     * viewType is ignored, so every row uses the same layout. attachToRoot is false because
     * RecyclerView attaches the row view itself.
     */
    @Override
    public VideoDataViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.video_preview_community_layout, viewGroup, false);

        return new VideoDataViewHolder(v);
    }
}
