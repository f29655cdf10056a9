/*
 * Runs a horizontal theme gallery that advances by itself and pauses while the user touches it.
 * bind fills a snapping RecyclerView from ThemeGalleryAdapter, makes the gallery two thirds of the
 * screen height, and starts a GalleryAnimationTimer that every 3 seconds scrolls to the next of
 * positions 0, 1 and 2 in a loop. Any touch cancels that timer and restarts an idle timer; once 3
 * seconds pass without another touch, the idle timer resets the index and restarts the animation.
 * Both timers share the scroller and layout manager fields, and onDestroyView cancels them.
 */
package com.lordaren.template.fragments.background;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaren.template.R;
import com.lordaren.template.fragments.BackgroundFragment;
import com.lordaren.template.views.MainActivity;
import com.lordaren.template.views.ThemeGallery.ThemeGalleryAdapter;

public class MainBackgroundFragment extends BackgroundFragment
{
    RelativeLayout       gallery;
    RecyclerView         galleryRecyclerView;
    LinearLayoutManager  galleryLayoutManager;
    LinearSmoothScroller linearSmoothScroller;
    CountDownTimer       galleryIdleTimer;
    GalleryAnimationTimer galleryAnimationTimer;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        layout = inflater.inflate(R.layout.fragment_background_gallery, container, false);
        return layout;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        gallery             = findViewById(R.id.gallery);
        galleryRecyclerView = findViewById(R.id.viewpager);

        // bind has no such check, so it relies on the recycler view being present in the layout.
        if (galleryRecyclerView != null) {
            // Snap gallery items into place
            new LinearSnapHelper().attachToRecyclerView(galleryRecyclerView);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        MainActivity mainActivity = getActivitySafe();
        if (mainActivity == null) {
            return;
        }

        // bind runs only with a safe MainActivity, since it reads window metrics and reports
        // touches to it.
        bind(mainActivity);
    }

    public void bind(final MainActivity mainActivity)
    {
        ThemeGalleryAdapter themeGalleryAdapter = new ThemeGalleryAdapter(mainActivity);

        galleryLayoutManager = new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false);

        linearSmoothScroller = new LinearSmoothScroller(mainActivity) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                // Slows the scroll compared with the library's default of 25 divided by density:
                // at 440 dpi each pixel takes about 0.45 ms, so a 1080-pixel move takes roughly
                // 490 ms.
                return 200f / displayMetrics.densityDpi;
            }
        };

        galleryRecyclerView.setLayoutManager(galleryLayoutManager);
        galleryRecyclerView.setAdapter(themeGalleryAdapter);
        // Starts at the first item so the smooth scroll below moves from position 0.
        galleryRecyclerView.scrollToPosition(0);

        galleryAnimationTimer = new GalleryAnimationTimer(3000, 3000); // Every 3 seconds
        // index starts at 0, so the first automatic move goes to position 1 right away, before the
        // timer's first tick.
        galleryAnimationTimer.index = (galleryAnimationTimer.index + 1) % 3;
        linearSmoothScroller.setTargetPosition(galleryAnimationTimer.index);
        galleryLayoutManager.startSmoothScroll(linearSmoothScroller);
        galleryAnimationTimer.start();

        galleryIdleTimer = new CountDownTimer(3000, 3000) { // Restart after 3 seconds
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {
                // After the reset, the next tick raises index to 1, so the gallery resumes at
                // position 1 wherever the user left it.
                galleryAnimationTimer.index = 0;
                galleryAnimationTimer.start();
            }
        };

        // onInterceptTouchEvent sees every touch event, moves included, so the idle countdown
        // always measures 3 seconds from the last event; returning false lets the RecyclerView
        // scroll normally.
        galleryRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
            {
                mainActivity.scroll();

                galleryAnimationTimer.cancel();

                galleryIdleTimer.cancel();
                galleryIdleTimer.start();

                return false;
            }
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });

        // The cast requires the gallery's parent to be a ConstraintLayout; a 2400-pixel-tall
        // display gives a gallery height of 1600 pixels.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gallery.getLayoutParams();
        Display display = ((WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        layoutParams.height = size.y * 2 / 3;
        gallery.setLayoutParams(layoutParams);
    }

    public void onDestroyView()
    {
        // bind starts them again with the next view
        if (galleryAnimationTimer != null) {
            galleryAnimationTimer.cancel();
            galleryIdleTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * An inner class so that onFinish can reach the fragment's scroller, layout manager and timer
     * field.
     */
    public class GalleryAnimationTimer extends CountDownTimer
    {
        public int index;

        public GalleryAnimationTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {}
        public void onFinish()
        {
            // Cycles through positions 0, 1 and 2: from 2 it wraps back to 0.
            index = (index + 1) % 3;
            linearSmoothScroller.setTargetPosition(index);
            galleryLayoutManager.startSmoothScroll(linearSmoothScroller);
            // Restarting the timer held in the field, which bind sets to this instance, turns the
            // one-shot countdown into a repeating 3-second cycle.
            galleryAnimationTimer.start();
        }
    }
}
