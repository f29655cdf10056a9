package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for the discrete-scrollview library's ScaleTransformer, which no registry serves:
 * items shrink as they move away from the centre, down to the minimum scale one item away.
 */
public class ScaleTransformer {

    protected float mMinScale = 0.8f;

    public void transformItem(View item, float position) {
        float scale = 1 - (1 - mMinScale) * Math.min(Math.abs(position), 1);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        protected ScaleTransformer mTransformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            mTransformer.mMinScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return mTransformer;
        }
    }
}
