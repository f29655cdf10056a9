/*
 * Tests PreSaleActivity as a push would open it. The first test sends title, text, cover, package
 * and store link as extras, checks what is shown, and waits for the cover image. It then expects
 * the action button to open the store while the app is missing and to launch the app once it is
 * installed. The second test sends no extras and expects the default title and the same package in
 * the store link.
 */
package com.lordaren.template;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.selteno.launcher.activities.PreSaleActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreSaleActivityTest
{
    /**
     * The app on sale; the default with no extras must point at it too.
     */
    static final String APP = "com.selteno.keyboard";

    static Activity open(Intent intent)
    {
        // Picasso takes its context from this provider, and Picasso.get() throws while the
        // provider is not set up.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setClass makes the intent explicit, and setup() runs create, start and resume before the
        // checks.
        intent.setClass(RuntimeEnvironment.getApplication(), PreSaleActivity.class);
        return Robolectric.buildActivity(PreSaleActivity.class, intent).setup().get();
    }

    @Test
    public void showsAppOnSaleAndOpensStoreOrApp() throws Exception
    {
        Intent push = new Intent()
                .putExtra(PreSaleActivity.TITLE, "New keyboard")
                .putExtra(PreSaleActivity.TEXT, "Half price today")
                .putExtra(PreSaleActivity.COVER, "android.resource://com.lordaren.template/drawable/gallery_1")
                .putExtra(PreSaleActivity.PACKAGE, APP)
                .putExtra(PreSaleActivity.MARKET_URL, "market://details?id=" + APP);
        Activity activity = open(push);
        assertEquals("New keyboard", ((TextView) activity.findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_title)).getText().toString());
        assertEquals("Half price today", ((TextView) activity.findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_text)).getText().toString());
        // The cover is loaded from an android.resource URI; this fails if no drawable arrives.
        Screen.loaded((ImageView) activity.findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_cover_image));

        activity.findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_action).performClick();
        Intent store = Screen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + APP, store.getDataString());

        // Once the package is installed, the same button must launch the app instead of the store.
        Screen.install(APP);
        activity.findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_action).performClick();
        assertEquals(APP, Screen.nextStarted().getComponent().getPackageName());
    }

    @Test
    public void offersDefaultAppWithoutExtras()
    {
        Activity activity = open(new Intent());
        assertEquals("New 2018 Keyboard", ((TextView) activity.findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_title)).getText().toString());
        activity.findViewById(com.dramerio.tmelib.R.id.tme_pre_sale_action).performClick();
        // Only the id query parameter is checked, so any store link that carries it passes.
        assertEquals(APP, Uri.parse(Screen.nextStarted().getDataString()).getQueryParameter("id"));
    }
}
