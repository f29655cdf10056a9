/*
 * Full-screen dialog that shows a theme's preview images in a horizontal carousel above a bottom
 * drawer with open and download buttons. onCreate finds the views, shows only the open button when
 * the theme's package is installed and only the download container otherwise, fills the
 * DiscreteScrollView from the inner Adapter, and plays entry animations. Each carousel page is 70%
 * of the screen width, measured once when the dialog is constructed. Back plays exit animations
 * and closes the dialog only when the drawer's animation ends. Both buttons share one listener
 * that launches the installed app or opens the theme's market URL, checking installation again at
 * click time.
 */
package com.lordaren.template.fragments.background;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.genericthemelibrary.objects.CustomSettings;
import com.dramerio.genericthemelibrary.objects.utils.AppUtils;
import com.lordaren.template.DrawableLoader;
import com.lordaren.template.R;
import com.lordaren.template.views.MainActivity;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.Orientation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

public class ThemePreviewsDialog extends Dialog
{
    protected MainActivity mainActivity;
    protected CustomSettings.Theme theme;
    /**
     * Filled in the constructor and read by Adapter to size each carousel page.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();

    protected View                 header;
    protected View                 back;
    protected TextView             previewText;
    protected DiscreteScrollView   discreteScrollView;
    protected View                 bottomDrawer;

    protected Button               actionDownload;
    protected View                 actionDownloadContainer;
    protected Button               actionOpen;

    public ThemePreviewsDialog(MainActivity mainActivity, CustomSettings.Theme theme)
    {
        super(mainActivity, R.style.FullScreenDialogTheme);

        this.mainActivity = mainActivity;
        this.theme        = theme;

        // Read once, so a later change in screen size does not resize pages that are created
        // afterwards.
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_previews);

        // An exception at any step skips the rest of the setup, so views after that point stay
        // unconfigured and without listeners.
        try {
            // Elements initialization
            previewText         = findViewById(R.id.preview_text);
            discreteScrollView  = findViewById(R.id.discreet_scroll_view);
            bottomDrawer        = findViewById(R.id.bottom_drawer);

            previewText.setTypeface(null, Typeface.BOLD);
            // The theme_preview string takes the theme name as its format argument.
            previewText.setText(mainActivity.getString(R.string.theme_preview, theme.getName()));

            actionDownload          = findViewById(R.id.action_download);
            actionDownloadContainer = findViewById(R.id.action_download_container);
            actionOpen              = findViewById(R.id.action_open);

            actionOpen.setTypeface(null, Typeface.BOLD);
            actionDownload.setTypeface(null, Typeface.BOLD);

            // This check decides which button is shown for the whole life of the dialog; action
            // checks again when a button is clicked.
            if (AppUtils.isPackageInstalled(mainActivity, theme.getPackageName())) {
                actionDownloadContainer.setVisibility(View.GONE);
            } else {
                actionOpen.setVisibility(View.GONE);
            }

            View.OnClickListener onActionClickListener = new View.OnClickListener() {
                public void onClick(View v)
                {
                    try {
                        action();
                    } catch (Throwable error) {}
                }
            };

            actionDownload.setOnClickListener(onActionClickListener);
            actionOpen.setOnClickListener(onActionClickListener);

            discreteScrollView.setHasFixedSize(true);
            discreteScrollView.setAdapter(new Adapter());
            // Keeps 2 extra pages laid out off screen so the neighbouring pages are ready as the
            // user swipes.
            discreteScrollView.setOffscreenItems(2);
            discreteScrollView.setItemTransitionTimeMillis(150);
            discreteScrollView.setOrientation(Orientation.HORIZONTAL);
            // Pages away from the center shrink down to 90% of their size, so the centered page
            // stands out.
            discreteScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.9f).build());
            discreteScrollView.addScrollListener(new DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>() {
                public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {
                    mainActivity.scroll();
                }
            });

            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in_scroll_up);
            bottomDrawer.startAnimation(animation);

            animation = AnimationUtils.loadAnimation(getContext(), R.anim.background_in);
            discreteScrollView.startAnimation(animation);
        } catch (Throwable error) {}
    }

    /**
     * Dismissal waits for the drawer's exit animation, so the dialog stays on screen while both
     * exit animations play.
     */
    public void onBackPressed()
    {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out_scroll_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation)
            {
                // The qualified super calls Dialog's own back handling; calling the override
                // instead would only start the exit animations again.
                ThemePreviewsDialog.super.onBackPressed();
            }
        });
        bottomDrawer.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.background_out);
        discreteScrollView.startAnimation(animation);
    }

    protected void action()
    {
        if (mainActivity == null) {
            return;
        }

        // Clicks on both buttons lead here, so which button was pressed does not matter; the
        // installed state is checked again at this point.
        openOrDownloadTheme();
    }

    protected void openOrDownloadTheme()
    {
        Context context = getContext();
        // Checked at click time, so if the theme is installed while the dialog is open, the
        // download button opens the app.
        boolean installed = AppUtils.isPackageInstalled(context, theme.getPackageName());

        try {
            if (installed) {
                AppUtils.openApplication(context, theme.getPackageName());
            } else {
                // No install listener is passed, unlike in ThemeHolder, so installs started from
                // this dialog send no install event from here.
                AppUtils.openPlayStore(context, theme.getMarketUrl(), null);
            }
        } catch (Throwable error) {}
    }

    protected static class Holder extends RecyclerView.ViewHolder
    {
        protected ImageView imageView;

        public Holder(View itemView)
        {
            super(itemView);

            imageView = itemView.findViewById(R.id.image_view);
        }

        public void bind(String previewUrl)
        {
            DrawableLoader.load(previewUrl, imageView, false, null);
        }
    }

    protected class Adapter extends RecyclerView.Adapter<Holder>
    {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View previewPage = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_preview, parent, false);

            ViewGroup.LayoutParams params = previewPage.getLayoutParams();
            // For example, a 1080-pixel-wide screen gives 756-pixel pages, which leaves room for
            // the neighbouring pages to show at the sides.
            params.width = (int) (displayMetrics.widthPixels * 0.7f);
            previewPage.setLayoutParams(params);

            return new Holder(previewPage);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position)
        {
            try {
                // The adapter position indexes the same array that getItemCount measures, so
                // positions stay in range while that array does not change.
                holder.bind(theme.getPreviews()[position]);
            } catch (Throwable error) {}
        }

        @Override
        public int getItemCount()
        {
            // A null theme or null previews array gives an empty carousel rather than an
            // exception.
            return theme != null && theme.getPreviews() != null ? theme.getPreviews().length : 0;
        }
    }
}
