/*
 * Draws a circular countdown that is driven by the time elapsed since `start`. A gray arc fills
 * clockwise from the top over the given number of seconds. The ring's stroke then thickens into a
 * solid disc, and finally a check bitmap grows with an overshoot while the callback fires.
 * `onDraw` picks the phase from elapsed seconds and calls `invalidate` to keep animating until the
 * last phase. The three draw helpers share one `Paint`, `RectF` and `Rect`, so each one resets the
 * stroke width and bounds before drawing.
 */
package com.lordaren.template.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.lordaren.template.R;

/**
 * Circular countdown: a progress arc fills over the given duration, then the ring
 * thickens into a disc and a check mark pops up in the center.
 */
public class CountDownView extends View {

    protected static final float DURATION_POP = 0.25f;
    protected static final float DURATION_ENHANCE = 0.25f;
    protected static final float STROKE_DP = 3;
    protected static final float CHECK_RATIO = 0.5f;
    /**
     * Reciprocals turn phase progress into a multiply, for example 1 / 0.25 = 4.
     */
    protected static final float OO_DURATION_POP = 1f / DURATION_POP;
    protected static final float OO_DURATION_ENHANCE = 1f / DURATION_ENHANCE;

    public interface CallBack {
        void onFinish();
    }

    protected long startTime;
    protected float duration = 3;
    /**
     * Must stay equal to 1 / duration; `start` updates both together.
     */
    protected float ooDuration = 1f / 3f;
    protected CallBack callBack;
    protected float dp2Pixels;

    protected Bitmap check;
    protected Rect src;
    protected Rect dst;
    protected Paint paint;
    protected RectF arc;

    protected OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);
    protected AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    public void start(float duration, CallBack callBack) {
        startTime = System.currentTimeMillis();
        this.duration = duration;
        ooDuration = 1f / duration;
        this.callBack = callBack;
        invalidate();
    }

    public void finish() {
        // A start time of 1 makes elapsed time huge, so the next frame jumps straight to the final
        // check with no callback, because it is cleared just below.
        startTime = 1;
        callBack = null;
        invalidate();
    }

    public CountDownView(Context context) {
        super(context);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        // Dividing dpi by 160 gives pixels per dp; at 480 dpi this is 3, so the 3 dp stroke
        // becomes 9 px.
        dp2Pixels = context.getResources().getDisplayMetrics().densityDpi / 160f;
        // The cast requires the drawable to be a `BitmapDrawable`; `src` below spans the whole
        // bitmap.
        check = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.checked)).getBitmap();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        arc = new RectF();
        src = new Rect();
        dst = new Rect();
        src.right = check.getWidth();
        src.bottom = check.getHeight();
    }

    protected float getNumPixels(float dp) {
        return dp * dp2Pixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float strokeWidth = getNumPixels(STROKE_DP);
        final float x = getWidth() * 0.5f;
        final float y = getHeight() * 0.5f;
        // A start time of zero means `start` was never called, so an empty track is drawn and no
        // redraw is scheduled.
        if (0 == startTime) {
            drawProgress(canvas, strokeWidth, x, y, 0);
            return;
        }

        // Converts milliseconds to seconds, because all durations are in seconds.
        float t = (System.currentTimeMillis() - startTime) * 0.001f;
        if (t <= duration) {
            drawProgress(canvas, strokeWidth, x, y, t * ooDuration);
            invalidate();
        } else if (t <= duration + DURATION_POP) {
            // Example with duration 3 and t = 3.125: (0.125) × 4 = 0.5, and the accelerate curve
            // (t²) gives 0.25.
            drawEnhance(canvas, strokeWidth, x, y, accelerateInterpolator.getInterpolation((t - duration) * OO_DURATION_POP));
            invalidate();
        } else if (t <= duration + DURATION_POP + DURATION_ENHANCE) {
            drawPopup(canvas, x, y, CHECK_RATIO * overshootInterpolator.getInterpolation((t - duration - DURATION_POP) * OO_DURATION_ENHANCE));
            invalidate();
        } else {
            // No `invalidate` here, so the animation stops; clearing the callback makes sure it
            // fires only once even if the view redraws.
            drawPopup(canvas, x, y, CHECK_RATIO);
            if (null != callBack) {
                callBack.onFinish();
            }
            callBack = null;
        }
    }

    protected void drawPopup(Canvas canvas, float x, float y, float t) {
        float r = Math.min(x, y);
        // A stroke of width r centered on radius r/2 covers from the center out to r, which fills
        // the disc.
        float s = 0.5f * r;
        arc.left = x - s;
        arc.right = x + s;
        arc.top = y - s;
        arc.bottom = y + s;
        paint.setStrokeWidth(r);
        drawArc(arc, canvas, 1);
        // The bitmap's half-size is r × t, so with the 0.5 ratio the check spans r in width; the
        // overshoot briefly makes it larger.
        s = r * t;
        dst.left = (int) (x - s);
        dst.right = (int) (x + s);
        dst.top = (int) (y - s);
        dst.bottom = (int) (y + s);
        canvas.drawBitmap(check, src, dst, paint);
    }

    protected void drawEnhance(Canvas canvas, float strokeWidth, float x, float y, float t) {
        float r = Math.min(x, y);

        // Grows the stroke linearly from its base width to r, and insets the radius by half the
        // stroke so the outer edge stays at r. At t = 1 this matches the disc drawn by
        // `drawPopup`.
        strokeWidth += (r - strokeWidth) * t;
        r -= 0.5f * strokeWidth;
        arc.left = x - r;
        arc.right = x + r;
        arc.top = y - r;
        arc.bottom = y + r;
        paint.setStrokeWidth(strokeWidth);
        drawArc(arc, canvas, 1);
    }

    protected void drawProgress(Canvas canvas, float strokeWidth, float x, float y, float t) {
        // The half-stroke inset keeps the ring inside the view's bounds.
        float r = Math.min(x, y) - 0.5f * strokeWidth;
        arc.left = x - r;
        arc.right = x + r;
        arc.top = y - r;
        arc.bottom = y + r;
        paint.setStrokeWidth(strokeWidth);
        drawArc(arc, canvas, t);
    }

    protected void drawArc(RectF arc, Canvas canvas, float t) {
        if (t != 1) {
            // draw background arc
            paint.setARGB(64, 74, 74, 74);
            // The faint remainder sweeps counterclockwise from the top; for example, at t = 0.25
            // the progress arc covers 90° and the background covers −270°.
            canvas.drawArc(arc, -90, -360f * (1 - t), false, paint);
        }

        if (t != 0) {
            // draw progress arc
            paint.setARGB(255, 74, 74, 74);
            canvas.drawArc(arc, -90, 360f * t, false, paint);
        }
    }
}
