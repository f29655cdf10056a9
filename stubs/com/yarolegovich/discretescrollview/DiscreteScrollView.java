/*
 * Snaps one item at a time through a LinearLayoutManager and a PagerSnapHelper, unlike the
 * library, whose view runs on its own layout manager; each onScrolled scales the children and
 * passes listeners the offset from the centre of the nearest item. setItemTransformer here takes
 * only a ScaleTransformer, where the library takes any item transformer.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the discrete-scrollview library's view, which no registry serves: a RecyclerView
 * that snaps one item at a time, scales its items by their distance from the centre and tells
 * its listeners of each scroll.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    protected LinearLayoutManager mLayoutManager;

    protected int mOffscreenItems;

    protected int mTransitionTimeMillis = 150;

    protected ScaleTransformer mTransformer;

    protected List<ScrollListener> mScrollListeners = new ArrayList<>();

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
                // Lay out this many items beyond each edge
                View child = getChildAt(0);
                extraLayoutSpace[0] = extraLayoutSpace[1] = child == null ? 0 : mOffscreenItems * child.getWidth();
            }
        };
        setLayoutManager(mLayoutManager);

        new PagerSnapHelper() {
            @Override
            protected SmoothScroller createScroller(final LayoutManager layoutManager) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View targetView, State state, Action action) {
                        int[] distance = calculateDistanceToFinalSnap(layoutManager, targetView);
                        action.update(distance[0], distance[1], mTransitionTimeMillis, new DecelerateInterpolator());
                    }
                };
            }
        }.attachToRecyclerView(this);
    }

    public void setOffscreenItems(int items) {
        mOffscreenItems = items;
        requestLayout();
    }

    public void setItemTransitionTimeMillis(int millis) {
        mTransitionTimeMillis = millis;
    }

    // Named in full: RecyclerView.Orientation would stand for it here
    public void setOrientation(com.yarolegovich.discretescrollview.Orientation orientation) {
        mLayoutManager.setOrientation(orientation.value);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        mTransformer = transformer;
    }

    public <T extends ViewHolder> void addScrollListener(ScrollListener<T> listener) {
        mScrollListeners.add(listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // Each item's position: its distance from the centre, in item widths
        View current = null;
        float currentPosition = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float position = (child.getLeft() + child.getWidth() * 0.5f - getWidth() * 0.5f) / child.getWidth();
            if (mTransformer != null) {
                mTransformer.transformItem(child, position);
            }
            if (current == null || Math.abs(position) < Math.abs(currentPosition)) {
                current = child;
                currentPosition = position;
            }
        }
        if (current == null) {
            return;
        }

        int index = getChildAdapterPosition(current);
        int newIndex = currentPosition > 0 ? index - 1 : index + 1;
        for (ScrollListener listener : mScrollListeners) {
            listener.onScroll(-currentPosition, index, newIndex,
                    findViewHolderForAdapterPosition(index), findViewHolderForAdapterPosition(newIndex));
        }
    }
}
