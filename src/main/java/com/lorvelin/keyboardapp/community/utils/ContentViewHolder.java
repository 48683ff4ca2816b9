/*
 * Plain RecyclerView holder that keeps the given item view and adds nothing to it.
 */
package com.lorvelin.keyboardapp.community.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ContentViewHolder extends RecyclerView.ViewHolder {

    public ContentViewHolder(View itemView) {
        super(itemView);
    }
}
