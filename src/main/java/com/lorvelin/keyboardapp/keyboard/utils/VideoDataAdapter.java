/*
 * Fills a RecyclerView with animated GIF previews of VideoData items and reports taps on them. The
 * adapter works on its own clone of the store's SparseArray, which update replaces. It reads
 * position p from key p + 1, so the store's keys are expected to run from 1 to its size. Each bind
 * resets the cell to a running spinner, drops its earlier Glide load and click, then loads the
 * GIF. Only when the GIF is ready is the spinner hidden and the click wired to the listener.
 */
package com.lorvelin.keyboardapp.keyboard.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.models.VideoData;
import com.lorvelin.keyboardapp.keyboard.models.VideoDataStore;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class VideoDataAdapter extends RecyclerView.Adapter<VideoDataViewHolder> {

    protected final OnItemClickListener listener;
    protected Context context;
    /**
     * Its size comes from getItemCount, but items are read by key, so positions and keys must line
     * up.
     */
    private SparseArray<VideoData> store;

    public VideoDataAdapter(final Context context,
                      final VideoDataStore resourceStore,
                      final OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        // The clone keeps later changes to the store's list out of the adapter until update is
        // called.
        this.store = resourceStore.getList().clone();
    }

    @Override
    public VideoDataViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        final View v = li.inflate(R.layout.video_preview_layout, parent, false);
        return new VideoDataViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VideoDataViewHolder holder, final int position) {
        // Position 0 reads key 1; a missing key gives null, and the cell then keeps its spinner
        // with no image and no click.
        VideoData videoData = store.get(position + 1);
        holder.previewImageView.setImageResource(0);
        holder.progressView.setVisibility(View.VISIBLE);
        holder.progressView.startAnimation();
        // A recycled cell drops the load and the click of its earlier binding until its new GIF is
        // ready.
        Glide.clear(holder.previewImageView);
        holder.itemView.setOnClickListener(null);
        loadResource(holder, videoData);
    }

    private void loadResource(final VideoDataViewHolder holder,
                        final VideoData video) {
        if(video != null) {
            // Only the downloaded source is cached on disk and the decoded GIF skips the memory
            // cache, so each bind decodes it again.
            Glide.with(context)
                    .load(video.getPreviewUrl())
                    .asGif()
                    .transformFrame(new RoundedCornersTransformation(context, 5, 0))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GifDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                            // A failed load leaves the spinner running and attaches no click.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.progressView.stopAnimation();
                            holder.progressView.setVisibility(View.GONE);
                            holder.previewImageView.setVisibility(View.VISIBLE);
                            // The click is attached only once the GIF is ready, so cells still
                            // loading do not respond.
                            holder.itemView.setOnClickListener(v -> {
                                listener.onItemClick(video);
                            });
                            // Returning false lets Glide still put the GIF into the image view.
                            return false;
                        }
                    })
                    .into(holder.previewImageView);
        }
    }

    @Override
    public int getItemCount() {
        return store.size();
    }

    public void update(VideoDataStore videoDataStore) {
        // The whole list is redrawn, since the old and new contents are not compared.
        this.store = videoDataStore.getList().clone();
        notifyDataSetChanged();
    }

    public void clearData() {
        int size = this.store.size();
        if (size > 0) {
            // removeAt does not shift the remaining entries down, so each pass removes its own
            // index and all of them are removed.
            for (int i = 0; i < size; i++) {
                this.store.removeAt(i);
            }
            // Every former position from 0 to size - 1 is reported as removed.
            this.notifyItemRangeRemoved(0, size);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(VideoData resource);
    }
}
