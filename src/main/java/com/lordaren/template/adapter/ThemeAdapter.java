/*
 * Binds a list of Items to ThemeHolder rows inflated from item_theme, and gives each holder the
 * source label and the activity. setItems swaps in the caller's list itself and redraws every row,
 * and a recycled holder is unbound before it is reused.
 */
package com.lordaren.template.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaren.template.R;
import com.lordaren.template.views.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeHolder>
{
    protected String       source;
    protected MainActivity mainActivity;
    protected List<Item>   items = new ArrayList<Item>();

    public ThemeAdapter(String source, MainActivity mainActivity)
    {
        this.source       = source;
        this.mainActivity = mainActivity;
    }

    public void setItems(List<Item> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot stays false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        return new ThemeHolder(view, source, mainActivity);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position)
    {
        holder.bind(items.get(position), position);
    }

    @Override
    public void onViewRecycled(@NonNull ThemeHolder holder)
    {
        // Lets the holder drop its old item before it is bound to another position.
        holder.unbind();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
