/*
 * Supplies a paged gallery of three drawable pictures: each entry in PICTURES becomes one
 * full-size ImageView, so the count and order of pages follow that array.
 */
package com.lordaren.template.views;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaren.template.R;

/**
 * The theme's gallery pictures.
 */
public class ThemeGallery {

    protected static final int[] PICTURES = {R.drawable.gallery_1, R.drawable.gallery_2, R.drawable.gallery_3};

    public static class ThemeGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        protected MainActivity mainActivity;

        public ThemeGalleryAdapter(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // One page a picture
            ImageView page = new ImageView(mainActivity);
            // Each page fills the list in both directions, and CENTER_CROP scales the picture to
            // cover it, cropping whatever overflows.
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(page) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageResource(PICTURES[position]);
        }

        @Override
        public int getItemCount() {
            // Positions run from 0 to 2 and index PICTURES directly.
            return PICTURES.length;
        }
    }
}
