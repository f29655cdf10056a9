/*
 * Draws three gray rings that grow from the center and fade, each looping every 1.5 seconds, from
 * start until duration seconds have passed. onDraw invalidates itself every frame until then and
 * fires the callback once.
 */
package com.lordaren.template.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading rings: concentric rings grow from the center and fade over the given duration,
 * then the callback is called once.
 */
public class ConcentricLoadingView extends View {

    protected static final int RINGS = 3;
    protected static final float RING_PERIOD = 1.5f;
    protected static final float STROKE_DP = 3;

    public interface CallBack {
        void onFinish();
    }

    protected long startTime;
    protected float duration;
    protected CallBack callBack;
    protected Paint paint;

    public ConcentricLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void start(float duration, CallBack callBack) {
        startTime = System.currentTimeMillis();
        this.duration = duration;
        this.callBack = callBack;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero means start has not been called yet, so nothing is drawn.
        if (0 == startTime) {
            return;
        }

        // Elapsed seconds, clamped so that the rings freeze where they were at the end.
        float t = Math.min((System.currentTimeMillis() - startTime) * 0.001f, duration);
        float r = Math.min(getWidth(), getHeight()) * 0.5f;
        for (int i = 0; i < RINGS; i++) {
            // Each ring a third of a period behind the one before
            float f = (t / RING_PERIOD + (float) i / RINGS) % 1f;
            // At t = 0.75 s, ring 0 has f = 0.5 (radius r/2, alpha 127) and ring 1 has f ≈ 0.83
            // (alpha 42).
            paint.setARGB((int) (255 * (1 - f)), 74, 74, 74);
            canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, r * f, paint);
        }

        if (t < duration) {
            invalidate();
        } else if (null != callBack) {
            CallBack finished = callBack;
            // The field is cleared before the call, so a callback that calls start again keeps its
            // new callback.
            callBack = null;
            finished.onFinish();
        }
    }
}
