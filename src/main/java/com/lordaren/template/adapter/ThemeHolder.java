/*
 * Shows one theme as a tappable preview image in a grid, then routes a tap either to a preview
 * dialog or straight to the theme's app or store listing. bind loads the preview image through
 * DrawableLoader and installs a click listener that notifies the activity and then calls action. A
 * theme without preview images launches its package if installed and otherwise opens its market
 * URL, sending analytics events tagged with the holder's source, the theme id and the grid
 * position. unbind cancels any Picasso request still aimed at the image view, so a recycled holder
 * does not show an older image.
 */
package com.lordaren.template.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dramerio.genericthemelibrary.analytics.Analytics;
import com.dramerio.genericthemelibrary.listeners.PackageInstalledEventService;
import com.dramerio.genericthemelibrary.objects.CustomSettings;
import com.dramerio.genericthemelibrary.objects.utils.AppUtils;
import com.lordaren.template.DrawableLoader;
import com.lordaren.template.R;
import com.lordaren.template.fragments.background.ThemePreviewsDialog;
import com.lordaren.template.views.MainActivity;

public class ThemeHolder extends ItemHolder
{
    protected MainActivity mainActivity;
    protected ImageView    image;

    public ThemeHolder (View view, String source, MainActivity mainActivity)
    {
        super(view, source);

        this.mainActivity = mainActivity;
        image = view.findViewById(R.id.image);
    }

    public void bind(Item item, int position)
    {
        final CustomSettings.Theme theme = item.theme;

        try {
            DrawableLoader.load(theme.getPreviewImage(), image, false, null);

            // The listener captures the theme and position from this bind call; binding the holder
            // again replaces it with a new one.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.interact();

                    action(theme, position);
                }
            });
        } catch (Throwable error) {}
    }

    protected void action(CustomSettings.Theme theme, int position)
    {
        // A null previews array and an empty one are treated the same; only such themes skip the
        // dialog.
        if (theme.getPreviews() == null || theme.getPreviews().length == 0) {
            try {
                Context context = image.getContext();

                if (AppUtils.isPackageInstalled(context, theme.getPackageName())) {
                    // The event is sent before the app is opened, so it is recorded even if the
                    // launch then throws.
                    Analytics.sendStoreEvent(Analytics.Event.CLICK_INSTALLED_ITEM, source, theme.getId(), theme.getLowQualityPreview(), position);
                    AppUtils.openApplication(context, theme.getPackageName());
                } else {
                    Analytics.sendStoreEvent(Analytics.Event.CLICK_STORE_ITEM, source, theme.getId(), theme.getLowQualityPreview(), position);

                    // The activity is told about the store visit before the store is opened, with
                    // the same id and position as the analytics event.
                    mainActivity.onCrossPromoVisitStore(theme.getId(), position);
                    AppUtils.openPlayStore(context, theme.getMarketUrl(), new PackageInstalledEventService.Listener() {
                        public void onInstallPackage(String packageName)
                        {
                            // Log install event
                            Analytics.sendStoreEvent(Analytics.Event.INSTALL_STORE_ITEM, source, theme.getId(), theme.getLowQualityPreview(), position);
                        }
                    });
                }
            } catch (Throwable error) {}

            // Returning here keeps a theme without previews from also reaching the dialog below.
            return;
        }

        try {
            ThemePreviewsDialog themePreviewsDialog = new ThemePreviewsDialog(mainActivity, theme);
            themePreviewsDialog.show();
        } catch (Throwable error) {}
    }

    public void unbind()
    {
        try {
            // Runs when the holder leaves the screen, so a slow load finishing later cannot draw
            // into a reused image view.
            Picasso.get().cancelRequest(image);
        } catch (Throwable error) {}
    }
}
