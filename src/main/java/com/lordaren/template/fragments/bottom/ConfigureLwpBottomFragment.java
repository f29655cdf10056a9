/*
 * Lets the user configure the live wallpaper's effects and then finish the flow. On activity
 * creation it reads four effect flags from shared preferences into the water, rain, sparkles and
 * lighting check boxes and pushes all four to the native side. It then attaches listeners that
 * store each change through LWPUtils.setInteraction and push all four flags again. The action
 * button and the back key share one branch: show LWP_APPLIED if this package's wallpaper is
 * already applied, otherwise return to MAIN and start applying it. A hue picker built by setupHues
 * uses the inner Adapter and Holder, which share selectedHue with the fragment to mark and change
 * the chosen preset.
 */
package com.lordaren.template.fragments.bottom;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaren.template.R;
import com.lordaren.template.fragments.BottomFragment;
import com.lordaren.template.views.MainActivity;
import com.tmestudios.livewallpaper.LWPUtils;
import com.tmestudios.livewallpaper.Utils;

public class ConfigureLwpBottomFragment extends BottomFragment {
    protected Button action;
    protected CheckBox water;
    protected CheckBox sparkles;
    protected CheckBox rain;
    protected CheckBox lighting;
    protected RecyclerView hueList;
    /**
     * Index of the chosen hue preset. It is read from preferences in setupHues, compared against
     * each row's position in Holder.bind, and overwritten when a row's image is tapped.
     */
    protected int selectedHue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_bottom_lwp_configure, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here because onActivityCreated attaches listeners to them and
        // expects these fields to be set already.
        action = findViewById(R.id.action);
        water = findViewById(R.id.water);
        sparkles = findViewById(R.id.sparkles);
        rain = findViewById(R.id.rain);
        lighting = findViewById(R.id.lighting);
        hueList = findViewById(R.id.hue_list);

        action.setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Captured once for the initial preference reads below. The listeners fetch the activity
        // again on each event because it may be gone by then.
        final MainActivity activity = getActivitySafe();

        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = getActivitySafe();
                if (activity == null) return;
                try {
                    // If the wallpaper is already applied, it is not applied again and only the
                    // applied screen is shown. Otherwise the state is set to MAIN before applyLWP
                    // is called. Any throwable from either branch is ignored, so a failed check
                    // leaves the screen as it is.
                    if (LWPUtils.isLWPApplied(activity, activity.getPackageName())) {
                        activity.setState(MainActivity.State.LWP_APPLIED);
                    } else {
                        activity.setState(MainActivity.State.MAIN);
                        LWPUtils.applyLWP(activity);
                    }
                } catch (Throwable ignored) {
                }
            }
        });

        SharedPreferences prefs = Utils.getSharedPrefs(activity);

        boolean waterOn = Utils.isWaterEnabled(prefs, activity);
        boolean autodropOn = Utils.isAutodropEnabled(prefs, activity);
        boolean touchOn = Utils.isTouchEnabled(prefs, activity);
        boolean lightingOn = Utils.isHPotterEnabled(prefs, activity);
        // The boxes are checked before any listener is attached, so restoring saved values here
        // does not call setInteraction or push anything back.
        water.setChecked(waterOn);
        rain.setChecked(autodropOn);
        sparkles.setChecked(touchOn);
        lighting.setChecked(lightingOn);

        // Sends the stored flags once, so the native side matches the boxes even if the user
        // changes nothing.
        sendInteractionsToNative(activity);

        water.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MainActivity activity = getActivitySafe();
                if (activity == null) return;
                try {
                    // Stores the new water flag first, then sends all four flags, so the value
                    // just written is included.
                    LWPUtils.setInteraction(LWPUtils.Effect.WATER, b, activity);
                    sendInteractionsToNative(activity);
                } catch (Throwable ignored) {
                }
            }
        });

        rain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MainActivity activity = getActivitySafe();
                if (activity == null) return;
                try {
                    // The rain box is read from isAutodropEnabled and written as Effect.RAIN.
                    LWPUtils.setInteraction(LWPUtils.Effect.RAIN, b, activity);
                    sendInteractionsToNative(activity);
                } catch (Throwable ignored) {
                }
            }
        });

        sparkles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MainActivity activity = getActivitySafe();
                if (activity == null) return;
                try {
                    // The sparkles box is read from isTouchEnabled and written as Effect.STARS.
                    LWPUtils.setInteraction(LWPUtils.Effect.STARS, b, activity);
                    sendInteractionsToNative(activity);
                } catch (Throwable ignored) {
                }
            }
        });
        lighting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MainActivity activity = getActivitySafe();
                if (activity == null) return;
                try {
                    // The lighting box is read from isHPotterEnabled and written as
                    // Effect.HPOTTER.
                    LWPUtils.setInteraction(LWPUtils.Effect.HPOTTER, b, activity);
                    sendInteractionsToNative(activity);
                } catch (Throwable ignored) {
                }
            }
        });

        // The hue list stays hidden until setupHues fills it and makes it visible.
        hueList.setVisibility(View.GONE);
    }

    /**
     * Loads the saved hue preset and the hue name array, then attaches an Adapter over those names
     * in a single-row horizontal grid. It scrolls so the saved preset is in view and only then
     * shows the list. If any step throws, the list is left as it was, hidden if it was hidden.
     */
    protected void setupHues() {
        try {
            SharedPreferences prefs = Utils.getSharedPrefs(getContext());
            // Read before the adapter is attached, so the first bind already marks the right row.
            selectedHue = Utils.getHuePreset(prefs, getContext());

            String[] hues = getResources().getStringArray(R.array.list_hue_entries);
            hueList.setAdapter(new Adapter(hues));
            // A span count of 1 with HORIZONTAL orientation gives one row that scrolls sideways.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
            hueList.setLayoutManager(layoutManager);
            hueList.scrollToPosition(selectedHue);
            hueList.setVisibility(View.VISIBLE);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Uses the same apply-or-show-applied branch as the action button. It always returns false,
     * whether or not the branch ran.
     */
    @Override
    public boolean onBackPressed() {
        MainActivity activity = getActivitySafe();
        if (activity == null) return false;
        try {
            if (LWPUtils.isLWPApplied(activity, activity.getPackageName())) {
                activity.setState(MainActivity.State.LWP_APPLIED);
            } else {
                activity.setState(MainActivity.State.MAIN);
                LWPUtils.applyLWP(activity);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Pushes every effect flag stored in preferences, not just the one that changed. Each checkbox
     * listener calls this right after setInteraction.
     */
    protected void sendInteractionsToNative(Context context) {
        SharedPreferences prefs = Utils.getSharedPrefs(context);
        Utils.sendToggleWaterToNative(prefs, context);
        Utils.sendTouchToggleToNative(prefs, context);
        Utils.sendToggleAutodropToNative(prefs, context);
        Utils.sendHPotterToNative(prefs, context);
    }

    /**
     * Row view for one hue: an image that acts as the tap target, its name, and a checked marker
     * shown only for the selected row.
     */
    protected class Holder extends RecyclerView.ViewHolder {
        protected ImageView image;
        protected TextView name;
        protected View checked;

        public Holder(final View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            checked = itemView.findViewById(R.id.checked);
        }

        public void bind(final int position, String text, int backgroundResId) {
            image.setImageResource(backgroundResId);
            name.setText(text);
            // Only the row whose position equals selectedHue shows the marker. For example, with
            // selectedHue 2, rows 0, 1 and 3 hide it.
            checked.setVisibility(position == selectedHue ? View.VISIBLE : View.GONE);

            // A new listener is set on each bind because recycled holders move to other positions,
            // and the captured position must match the row on screen.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity activity = getActivitySafe();
                    if (activity == null) return;
                    try {
                        SharedPreferences prefs = Utils.getSharedPrefs(activity);
                        // Sends the hue to the native side before updating selectedHue. If sending
                        // throws, the selection and the markers stay unchanged.
                        Utils.sendHueToNative(position, prefs, activity);
                        selectedHue = position;
                        // Rebinds every row so the old marker hides and the new one shows. For
                        // example, tapping row 4 while row 1 is selected moves the marker from 1
                        // to 4.
                        hueList.getAdapter().notifyDataSetChanged();
                    } catch (Throwable ignored) {
                    }
                }
            });
        }
    }

    /**
     * Adapts the hue name array to rows. The row count is the array length, or zero when the array
     * is null.
     */
    protected class Adapter extends RecyclerView.Adapter<Holder> {
        protected String[] hues;

        public Adapter(String[] hues) {
            this.hues = hues;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hue, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            try {
                // The image is looked up by a drawable name built from the position; for example,
                // position 3 looks for "hue3". getIdentifier returns 0 if no such drawable exists.
                // Any throwable skips binding that row.
                int backgroundResId = getContext().getResources().getIdentifier(("hue" + position), "drawable", getContext().getPackageName());
                holder.bind(position, hues[position], backgroundResId);
            } catch (Throwable ignored) {
            }
        }

        @Override
        public int getItemCount() {
            return hues == null ? 0 : hues.length;
        }
    }
}
