/*
 * Shows the store themes from the activity's custom settings in a two-column grid.
 * onActivityCreated asks the activity for the settings with a callback and, in the same call,
 * creates the adapter and layout manager. The callback turns each theme into an Item and hands the
 * list to the adapter, doing nothing once the activity is no longer safe. Touches on the grid
 * report scrolling to the activity, and back returns the activity to its MAIN state instead of
 * passing the event on.
 */
package com.lordaren.template.fragments.background;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.genericthemelibrary.objects.CustomSettings;
import com.dramerio.tmelib.TmeCustomSettings;
import com.dramerio.tmelib.TmeResultCallback;
import com.lordaren.template.R;
import com.lordaren.template.adapter.Item;
import com.lordaren.template.adapter.ThemeAdapter;
import com.lordaren.template.fragments.BackgroundFragment;
import com.lordaren.template.views.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CrossPromoBackgroundFragment extends BackgroundFragment
{
    protected static final String SOURCE = "CrossPromo";

    protected ThemeAdapter themeAdapter;
    protected GridLayoutManager gridLayoutManager;

    protected TextView text;
    protected RecyclerView recyclerView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is kept in the inherited field so findViewById in onViewCreated can search
        // it.
        layout = inflater.inflate(R.layout.fragment_background_cross_promo, container, false);
        return layout;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        text         = findViewById(R.id.text);
        recyclerView = findViewById(R.id.recycler_view);

        text.setTypeface(null, Typeface.BOLD);
    }

    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        final MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) {
            return;
        }

        mainActivity.getCustomSettings(new TmeResultCallback<TmeCustomSettings>() {
            public void onResult(TmeCustomSettings customSettings)
            {
                // The result can arrive after the fragment has been detached; in that case the
                // grid is left untouched.
                if (getActivitySafe() == null) {
                    return;
                }

                try {
                    List<Item> items    = new ArrayList<Item>();
                    // A result that is not a CustomSettings throws here and is caught, so the grid
                    // keeps its current items.
                    CustomSettings settings = (CustomSettings) customSettings;

                    // Null settings or missing store data give an empty list, which still replaces
                    // any items the adapter held.
                    if (settings != null) {
                        if (settings.storeData != null && settings.storeData.themes != null) {
                            for (CustomSettings.Theme theme : settings.storeData.themes) {
                                Item item = new Item(theme);
                                items.add(item);
                            }
                        }
                    }

                    themeAdapter.setItems(items);
                } catch (Throwable error) {}
            }
        });

        // Two columns, so for example five themes fill three rows with the last row half empty.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);

        themeAdapter = new ThemeAdapter(SOURCE, mainActivity);
        recyclerView.setAdapter(themeAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Returning false leaves the touch to the RecyclerView, so the grid still scrolls.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                mainActivity.scroll();
                return false;
            }
        });
    }

    /**
     * Returns false to consume back after switching the activity to MAIN; without a safe activity
     * it returns true so the event is passed on.
     */
    public boolean onBackPressed()
    {
        MainActivity activity = getActivitySafe();
        if (activity == null) {
            return true;
        }

        activity.setState(MainActivity.State.MAIN);
        return false;
    }
}
