// Stand-in for the Realm RecyclerView adapter (io.realm, Realm's adapters library): a
// RecyclerView adapter over an OrderedRealmCollection. With autoUpdate it redraws the whole list
// on every change of live results while attached to a RecyclerView.
package io.realm;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final OrderedRealmCollection<T> mData;
    private final boolean mAutoUpdate;
    private final RealmChangeListener<RealmResults<T>> mListener = results -> notifyDataSetChanged();

    /** updateOnModification is not told apart: every change redraws everything. */
    public RealmRecyclerViewAdapter(@Nullable OrderedRealmCollection<T> data, boolean autoUpdate, boolean updateOnModification) {
        // Any collection, managed or not, is taken; the real adapter throws IllegalStateException
        // for unmanaged data.
        mData = data;
        mAutoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mAutoUpdate && mData instanceof RealmResults) ((RealmResults<T>) mData).addChangeListener(mListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mAutoUpdate && mData instanceof RealmResults) ((RealmResults<T>) mData).removeChangeListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Nullable
    public T getItem(int index) {
        return mData == null ? null : mData.get(index);
    }

    public OrderedRealmCollection<T> getData() {
        return mData;
    }
}
