package com.lordaren.template.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This is the holder base for store lists; source labels the analytics events sent from it.
 */
public class ItemHolder extends RecyclerView.ViewHolder
{
    // Where the item is shown, for the analytics events
    protected String source;

    public ItemHolder(View view, String source)
    {
        super(view);

        this.source = source;
    }
}
