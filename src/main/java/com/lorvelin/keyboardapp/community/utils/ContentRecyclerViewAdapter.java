/*
 * Shows Realm Content items in a grid whose first cell is an add button. Adapter position 0 is
 * that button and position p shows data item p-1, so getItemCount, getItemViewType,
 * onBindViewHolder and the click callback all carry that offset of one. Each item cell loads an
 * image, shows or hides a processing overlay and sets three state icons. Taps are passed out by
 * position through OnContentItemSelectedListener.
 */
package com.lorvelin.keyboardapp.community.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.ui.utils.BackgroundDrawableSetter;
import com.lorvelin.keyboardapp.community.ui.utils.DensityUtil;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ContentRecyclerViewAdapter extends RealmRecyclerViewAdapter<Content, ContentRecyclerViewAdapter.ViewHolder>  {
    private static final int ITEM = 1;
    private static final int ADD_ITEM_BUTTON = 2;

    private View.OnClickListener mAddButtonClickListener;
    private OnContentItemSelectedListener mItemClickListener;

    /**
     * Filled by the app component in the constructor; every bind and every image load reads it.
     */
    @Inject Context mContext;

    public ContentRecyclerViewAdapter(
            @Nullable OrderedRealmCollection<Content> data,
            boolean autoUpdate,
            boolean updateOnModification,
            View.OnClickListener addButtonClickListener,
            OnContentItemSelectedListener itemClickListener) {
        // The base adapter would notify changes at data indices, one place off the add button's
        // shift, so it does not auto-update; the owner redraws the whole grid on each change.
        super(data, false, updateOnModification);
        mAddButtonClickListener = addButtonClickListener;
        mItemClickListener = itemClickListener;
        // Injection runs in the constructor, so mContext is set before RecyclerView can create or
        // bind any holder.
        KeyboardappApplication.getAppComponent().inject(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType==ITEM) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_item_view, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_add_button_view, parent, false);
        }

        // Both layouts must have a CardView at their root, or this cast fails.
        return new ViewHolder((CardView) itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Position 0 is the add button; every later position shows a data item.
        if (position==0){
            bindAddButton(viewHolder);
        } else {
            bindItem(viewHolder, position);
        }
    }

    private void bindAddButton(ViewHolder viewHolder){
        viewHolder.addButton.setOnClickListener(mAddButtonClickListener);
    }

    private void bindItem(ViewHolder viewHolder, int position){
            // Undoes the add-button offset: position 3 shows data item 2.
            Content content = getData().get(position - 1);
            // Videos show their thumbnail file; every other type shows the local file itself.
            if (content.getType().equals(Constants.CONTENT_TYPE_VIDEO)){
                loadImage(viewHolder, new File(content.getThumbnailPath()));
            } else {
                loadImage(viewHolder, new File(content.getLocalFilePath()));
            }
        // Each state is set in both branches because holders are recycled; otherwise a view reused
        // from an earlier item would keep that item's overlay and icons.
        if (!content.isProcessing()) {
            viewHolder.processingLayout.setVisibility(View.GONE);
        } else {
            viewHolder.processingLayout.setVisibility(View.VISIBLE);
        }
        if(content.isShared()){
            BackgroundDrawableSetter.setBackground(mContext, viewHolder.sharedIcon, R.drawable.unlocked_small);
        }else {
            BackgroundDrawableSetter.setBackground(mContext, viewHolder.sharedIcon, R.drawable.locked_small);
        }
        if(content.isMandatory()){
            BackgroundDrawableSetter.setBackground(mContext, viewHolder.favoriteIcon, R.drawable.heart_on);
        }else {
            BackgroundDrawableSetter.setBackground(mContext, viewHolder.favoriteIcon, R.drawable.heart_off);
        }
        if(content.isAllowedForStart()){
            BackgroundDrawableSetter.setBackground(mContext, viewHolder.flapperIcon, R.drawable.flapper_on);
        }else {
            BackgroundDrawableSetter.setBackground(mContext, viewHolder.flapperIcon, R.drawable.flapper_off);
        }
        // The callback receives the holder's adapter position at the tap, which includes the add
        // button offset; a tap while the grid awaits its redraw has none and opens nothing.
        // Listeners must subtract 1 to index the data.
        viewHolder.cardView.setOnClickListener(v -> {
            int current = viewHolder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                mItemClickListener.onContnetItemSelected(v, current);
            }
        });
    }

    /**
     * The target size comes from the item dimension resources, converted by DensityUtil.
     * ImageUtils.loadBitmap then loads the file into the holder's image at that size.
     */
    private void loadImage(ViewHolder vh, File file){
        int width = DensityUtil.dp2px(mContext, mContext.getResources().getDimension(R.dimen.content_item_width));
        int height = DensityUtil.dp2px(mContext, mContext.getResources().getDimension(R.dimen.content_item_height));
        ImageUtils.loadBitmap(mContext, file, vh.image, width, height);
    }

    /**
     * One more than the data size, to make room for the add button, so empty data still yields one
     * cell.
     */
    @Override
    public int getItemCount() {
        return getData().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0? ADD_ITEM_BUTTON: ITEM;
    }

    /**
     * Passes straight to the base class. RecyclerView.Adapter's version ignores payloads and does
     * the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public interface OnContentItemSelectedListener {
        void onContnetItemSelected(View view, int position);
    }

    /**
     * Holds the views for both row types, and a field is null when its layout lacks that id.
     * bindAddButton uses only addButton, and bindItem uses only the other views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageButton addButton;
        public RelativeLayout processingLayout;

        private final View sharedIcon;
        private final View favoriteIcon;
        private final View flapperIcon;
        private final View cardView;

        public ViewHolder(CardView container) {
            super(container);
            image = container.findViewById(R.id.image);
            addButton = container.findViewById(R.id.add_content_button);
            processingLayout = container.findViewById(R.id.processing_layout);
            sharedIcon = container.findViewById(R.id.shared_on_item);
            favoriteIcon = container.findViewById(R.id.favorite_on_item);
            flapperIcon = container.findViewById(R.id.flapper_on_item);
            cardView = container.findViewById(R.id.card_view);
        }
    }
}
