/*
 * Shows a promotion screen for one app, filled from intent extras, with built-in defaults for any
 * extra that is missing. onCreate binds the views and the action button, then loadData reads the
 * extras, fills the title, text and cover, and builds eventParams. Tapping the action opens the
 * app if it is installed, or else opens its store link, falling back from the market scheme to the
 * web store page. Each of these steps passes an event name to sendEvent.
 */
package com.selteno.launcher.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dramerio.genericthemelibrary.objects.utils.AppUtils;
import com.lordaren.template.DrawableLoader;

import java.util.HashMap;
import java.util.Map;

public class PreSaleActivity extends AppCompatActivity {

    /**
     * Intent extra keys read by loadData; callers that start this activity put their values under
     * these keys.
     */
    public static final String PACKAGE = "package";
    public static final String COVER = "cover";
    public static final String TEXT = "text";
    public static final String MARKET_URL = "market_url";
    public static final String TITLE = "title";
    public static final String SOURCE = "source";

    protected static final String EVENT_CLICK_PRE_SALE_ITEM = "ClickPreSaleItem";
    protected static final String EVENT_OPEN_PRE_SALE_ITEM = "OpenPreSaleItem";
    protected static final String EVENT_DOWNLOAD_PRE_SALE_ITEM = "DownloadPreSaleItem";
    protected static final String EVENT_VIEW_PRE_SALE_ITEM = "ViewPreSaleItem";

    /**
     * Keys under which loadData stores values in eventParams. The cover and title keys have the
     * same strings as the extra keys, but they index a separate map.
     */
    protected static final String PRE_SALE_COVER = "cover";
    protected static final String PRE_SALE_PACKAGE_NAME = "pkg";
    protected static final String PRE_SALE_TITLE = "title";
    protected static final String PRE_SALE_SOURCE = "source";

    protected TextView title, text;
    protected ImageView coverImage;
    protected View action;

    /**
     * Set by loadData and read by the click listener, so a tap always uses the values from the
     * intent that created the activity.
     */
    protected String packageName, marketUrl;

    /**
     * Filled by loadData before the view event is sent, and holds only non-null values.
     */
    protected Map<String, String> eventParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dramerio.tmelib.R.layout.tme_activity_hyperpush_pre_sale);

        title = findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_title);
        coverImage = findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_cover_image);
        text = findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_text);
        action = findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent(EVENT_CLICK_PRE_SALE_ITEM);

                // The installed check comes first, so an installed app is opened even when a
                // market URL is also given. The store is used only when the app is not installed
                // and marketUrl is non-null.
                if (AppUtils.isPackageInstalled(PreSaleActivity.this,
                        packageName)) {
                    if (packageName != null) {
                        openApplication(PreSaleActivity.this,
                                packageName);
                        sendEvent(EVENT_OPEN_PRE_SALE_ITEM);
                    }
                } else if (marketUrl != null) {
                    openStore(PreSaleActivity.this,
                            marketUrl);
                    sendEvent(EVENT_DOWNLOAD_PRE_SALE_ITEM);
                }
            }
        });

        // Must run after the views are bound, because it sets their text and image. It must also
        // run before the view event, so eventParams is already filled.
        loadData();

        sendEvent(EVENT_VIEW_PRE_SALE_ITEM);
    }

    protected void loadData() {
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle becomes an empty one, so every getString below returns its
        // default. All defaults except the cover's are non-null, so those fields are never null
        // after this.
        if (extras == null) extras = new Bundle();
        if (extras != null) {
            packageName = extras.getString(PACKAGE, "com.selteno.keyboard");
            String coverUrl = extras.getString(COVER);
            String textStr = extras.getString(TEXT, "Get this beautiful new app from Google Store.");
            marketUrl = extras.getString(MARKET_URL, "market://details?id=com.selteno.keyboard&referrer=utm_source%3Dtmestudios%26utm_campaign%3Dci_null%26theme_id%3Dnull");
            String titleStr = extras.getString(TITLE, "New 2018 Keyboard");
            String source = extras.getString(SOURCE, "default");

            eventParams = new HashMap<>();
            // The cover has no default, so the image is loaded and the cover parameter is added
            // only when that extra is supplied.
            if (coverUrl != null) {
                eventParams.put(PRE_SALE_COVER, coverUrl);
                DrawableLoader.load(coverUrl, coverImage, true, null);
            }

            if (textStr != null) {
                text.setText(textStr);
            }

            if (titleStr != null) {
                eventParams.put(PRE_SALE_TITLE, titleStr);
                title.setText(titleStr);
            }

            if (packageName != null) {
                eventParams.put(PRE_SALE_PACKAGE_NAME, packageName);
            }

            if (source != null) {
                eventParams.put(PRE_SALE_SOURCE, source);
            }
        }
    }

    /**
     * Open googleplay page
     */
    protected void openStore(Context context,
                             String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the launch work even when the given context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String urlStr = url.replace("market://details?id=",
                    "https://play.google.com/store/apps/details?id=");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    protected void openApplication(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launch activity. The
            // exception that follows, like any other here, is caught and ignored, so the tap has
            // no effect.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    protected void sendEvent(String eventName) {
    }
}
