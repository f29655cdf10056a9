package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the discrete-scrollview library's Orientation, which no registry serves.
 */
public enum Orientation {
    HORIZONTAL(RecyclerView.HORIZONTAL);

    final int value;

    Orientation(int value) {
        this.value = value;
    }
}
