/*
 * Shows the theme-applied countdown page and, once it ends, a second page whose action leads to
 * the CROSS_PROMO state. The views start with page1 visible, page2 gone and the applied text
 * invisible. After the title is set, the countdown starts with 7. On finish, page1 scales down,
 * page2 becomes visible, and the applying and applied texts swap by fading. Pressing back moves
 * the activity to MAIN.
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

public class ThemeAppliedBottomFragment extends BottomFragment {
    protected View page1;
    protected View page2;
    protected View page2Action;

    protected TextView textApplying;
    protected TextView textApplied;
    protected TextView textMoreThemes;

    CountDownView countDownView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_bottom_theme_applied, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        countDownView = findViewById(R.id.count_down);
        page1 = findViewById(R.id.page_1);
        page2 = findViewById(R.id.page_2);
        page2Action = findViewById(R.id.page_2_action);

        // The listener is attached while page2 is still gone, so the action can only be tapped
        // after the countdown shows page2.
        page2Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = getActivitySafe();
                if (activity == null) return;
                activity.setState(MainActivity.State.CROSS_PROMO);
            }
        });

        textApplying = findViewById(R.id.text_applying);
        textApplied = findViewById(R.id.text_applied);
        textMoreThemes = findViewById(R.id.text_more_themes);

        textApplying.setTypeface(null, Typeface.BOLD);
        textApplied.setTypeface(null, Typeface.BOLD);
        textMoreThemes.setTypeface(null, Typeface.BOLD);

        // Made invisible rather than gone, so the applied text keeps its layout space until it
        // fades in.
        textApplied.setVisibility(View.INVISIBLE);

        page1.setVisibility(View.VISIBLE);
        // Set to gone, so page2 takes no space until the countdown ends.
        page2.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final MainActivity activity = getActivitySafe();
        if (activity == null) return;
        setAppTitle(activity.getString(R.string.app_name));

        countDownView.start(7, new CountDownView.CallBack() {
            @Override
            public void onFinish() {
                // Fetched again because the countdown can finish after the fragment is detached.
                MainActivity activity = getActivitySafe();
                if (activity == null) return;

                Animation scaleDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_down);
                page1.startAnimation(scaleDownAnimation);

                // page2 is shown as soon as page1 starts scaling down, not after that animation
                // ends.
                page2.setVisibility(View.VISIBLE);

                Animation textAppliedAnimation = AnimationUtils.loadAnimation(activity, R.anim.apply_fade_in);
                Animation textApplyingAnimation = AnimationUtils.loadAnimation(activity, R.anim.apply_fade_out);

                // Both text animations start together, so the applying text fades out while the
                // applied text fades in.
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
