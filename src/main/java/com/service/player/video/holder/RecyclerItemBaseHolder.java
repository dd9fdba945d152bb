/*
 * Base row holder that stores the adapter which bound it, so the adapter can set it and subclasses
 * or listeners can read it back.
 */
package com.service.player.video.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    public RecyclerView.Adapter adapter;

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

}
