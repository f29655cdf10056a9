/*
 * Shows a concentric loading animation and then hands off to the main state. The loading view is
 * started with DURATION as soon as the view exists. When it reports finishing, a handler waits
 * AFTER_LOAD_DELAY milliseconds, plays the bottom_out_scale animation on the loading view, and
 * sets the activity state to MAIN when that animation ends. The title is cleared to an empty
 * string on activity creation. Each delayed stage fetches the activity again and returns early if
 * it is null, and each stage swallows throwables, so a failure leaves the state unchanged.
 */
package com.lordaren.template.fragments.bottom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lordaren.template.R;
import com.lordaren.template.fragments.BottomFragment;
import com.lordaren.template.views.ConcentricLoadingView;
import com.lordaren.template.views.MainActivity;

public class LoadingBottomFragment extends BottomFragment {
    /**
     * Length passed to ConcentricLoadingView.start.
     */
    protected static final float DURATION = 5f;
    /**
     * Delay in milliseconds, as given to Handler.postDelayed.
     */
    protected static final long AFTER_LOAD_DELAY = 300;

    ConcentricLoadingView concentricLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_bottom_loading, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        concentricLoadingView = findViewById(R.id.concentric_loading);
        // Started here, before onActivityCreated, so loading begins as soon as the view is built.
        concentricLoadingView.start(DURATION, new ConcentricLoadingView.CallBack() {
            @Override
            public void onFinish() {
                try {
                    // Posts to the looper of the thread running onFinish. Any exception while
                    // creating or posting is swallowed, and no outro plays.
                    Handler handler = new Handler(Looper.myLooper());
                    // Wait AFTER_LOAD_DELAY milliseconds to show the view outro animation after loading.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached during the delay, so the
                            // activity is checked again.
                            MainActivity activity = getActivitySafe();
                            if (activity == null) return;
                            try {
                                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_out_scale);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        MainActivity activity = getActivitySafe();
                                        if (activity == null) return;
                                        try {
                                            // Switching to MAIN only after the outro ends lets the
                                            // scale-out finish on screen first.
                                            activity.setState(MainActivity.State.MAIN);
                                        } catch (Throwable ignored) {
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                concentricLoadingView.startAnimation(animation);
                            } catch (Throwable ignored) {
                            }
                        }
                    }, AFTER_LOAD_DELAY);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is left empty while loading.
        setAppTitle("");
    }
}
