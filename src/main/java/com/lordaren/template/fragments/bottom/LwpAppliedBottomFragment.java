/*
 * Shows an applying page with a countdown, then plays the transition to the applied text. The
 * views are set up so that page1 is visible and the applied text is invisible. Once the activity
 * is created, the title is set and the countdown view starts with 3. When the countdown finishes,
 * page1 scales down while the applying text fades out and the applied text fades in. Pressing back
 * sends the activity to MAIN.
 */
package com.lordaren.template.fragments.bottom;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lordaren.template.R;
import com.lordaren.template.fragments.BottomFragment;
import com.lordaren.template.views.CountDownView;
import com.lordaren.template.views.MainActivity;

public class LwpAppliedBottomFragment extends BottomFragment {
    protected View page1;
    protected TextView textApplying;
    protected TextView textApplied;

    CountDownView countDownView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_bottom_lwp_applied, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        countDownView = findViewById(R.id.count_down);
        page1 = findViewById(R.id.page_1);
        textApplying = findViewById(R.id.text_applying);
        textApplied = findViewById(R.id.text_applied);

        textApplying.setTypeface(null, Typeface.BOLD);
        textApplied.setTypeface(null, Typeface.BOLD);

        // Made invisible rather than gone, so the applied text keeps its layout space before it
        // fades in.
        textApplied.setVisibility(View.INVISIBLE);

        page1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final MainActivity activity = getActivitySafe();
        if (activity == null) return;
        setAppTitle(activity.getString(R.string.app_name));

        countDownView.start(3, new CountDownView.CallBack() {
            @Override
            public void onFinish() {
                // Fetched again because the countdown can finish after the fragment is detached.
                MainActivity activity = getActivitySafe();
                if (activity == null) return;

                Animation scaleDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_down);
                page1.startAnimation(scaleDownAnimation);

                Animation textAppliedAnimation = AnimationUtils.loadAnimation(activity, R.anim.apply_fade_in);
                Animation textApplyingAnimation = AnimationUtils.loadAnimation(activity, R.anim.apply_fade_out);

                // The two text animations start together, so one fades out while the other fades
                // in.
                textApplying.startAnimation(textApplyingAnimation);
                textApplied.startAnimation(textAppliedAnimation);
            }
        });
    }

    /**
     * Returns true only when there is no activity; otherwise it moves to MAIN and returns false.
     */
    @Override
    public boolean onBackPressed() {
        MainActivity activity = getActivitySafe();
        if (activity == null) return true;
        activity.setState(MainActivity.State.MAIN);
        return false;
    }
}
