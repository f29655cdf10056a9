/*
 * Robolectric tests of the cross-promo store built from the shipped settings. They cover the grid
 * of themes, store and open clicks, install broadcasts and the analytics events these log, and the
 * preview dialog's download and open buttons.
 */
package com.lordaren.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordaren.template.fragments.background.MainBackgroundFragment;
import com.lordaren.template.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest
{
    // The shipped settings' themes: the first has previews
    static final String WITH_PREVIEWS = "com.lordaren.theme.bluewater";
    /**
     * Not installed in either test, so clicking it goes to its store page.
     */
    static final String STORE_ONLY = "com.lordaren.theme.greenleaves";
    /**
     * Installed before the first test's activity starts, so clicking it opens the app.
     */
    static final String INSTALLED = "com.lordaren.theme.orangesunset";

    static RecyclerView store(MainActivity activity)
    {
        // Switches to CROSS_PROMO and lets the screen settle before the grid is looked up.
        activity.setState(MainActivity.State.CROSS_PROMO);
        Screen.run(activity, 100);
        return activity.findViewById(R.id.recycler_view);
    }

    static List<String> events()
    {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Each Analytics message starts with the event name, so "CLICK_STORE_ITEM source=..."
            // yields CLICK_STORE_ITEM.
            events.add(item.msg.split(" ")[0]);
        }
        return events;
    }

    @Test
    public void showsThemesOpensThemAndLogsEvents() throws Exception
    {
        Screen.install(INSTALLED);
        MainActivity activity = Screen.start();
        RecyclerView grid = store(activity);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Three themes, laid out in two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 3; i++) {
            Screen.loaded((ImageView) grid.getChildAt(i));
        }

        // The second cell is STORE_ONLY: clicking it starts a store view intent and logs one click
        // event.
        grid.getChildAt(1).performClick();
        Intent store = Screen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + STORE_ONLY, store.getDataString());
        assertEquals("[CLICK_STORE_ITEM]", events().toString());
        // The cross-promo hook logs the clicked theme's id last.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(ShadowLog.getLogsForTag("MainActivity").size() - 1).msg.contains("102"));

        // No listener waits on INSTALLED, and the repeated STORE_ONLY broadcast finds its receiver
        // gone, so exactly one install event follows.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + INSTALLED)));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + STORE_ONLY)));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + STORE_ONLY)));
        Screen.run(activity, 100);
        assertEquals("[CLICK_STORE_ITEM, INSTALL_STORE_ITEM]", events().toString());

        grid.getChildAt(2).performClick();
        // The third cell is the installed theme: its launch intent starts and a click-installed
        // event is logged.
        assertEquals(INSTALLED, Screen.nextStarted().getComponent().getPackageName());
        assertEquals("[CLICK_STORE_ITEM, INSTALL_STORE_ITEM, CLICK_INSTALLED_ITEM]", events().toString());

        // Back from the store returns to the main background.
        activity.onBackPressed();
        Screen.run(activity, 100);
        assertTrue(Screen.background(activity) instanceof MainBackgroundFragment);
    }

    @Test
    public void showsPreviewsThenDownloadsOrOpens() throws Exception
    {
        MainActivity activity = Screen.start();
        RecyclerView grid = store(activity);

        // The first theme has previews, so clicking it opens a dialog rather than the store.
        grid.getChildAt(0).performClick();
        Screen.run(activity, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.preview_text)).getText().toString().contains("Blue Water"));
        RecyclerView previews = dialog.findViewById(R.id.discreet_scroll_view);
        assertEquals(2, previews.getAdapter().getItemCount());
        // The open button stays hidden while the theme is not installed.
        assertEquals(View.GONE, dialog.findViewById(R.id.action_open).getVisibility());
        dialog.findViewById(R.id.action_download).performClick();
        assertEquals("market://details?id=" + WITH_PREVIEWS, Screen.nextStarted().getDataString());

        dialog.onBackPressed();
        // Runs the dialog's window after back, so that the dismissal completes.
        Screen.run(dialog.getWindow().getDecorView(), 1000);
        assertFalse(dialog.isShowing());

        Screen.install(WITH_PREVIEWS);
        grid.getChildAt(0).performClick();
        Screen.run(activity, 100);
        dialog = ShadowDialog.getLatestDialog();
        // Once the theme is installed, the download part hides and open launches the theme, with
        // no other activity started.
        assertEquals(View.GONE, dialog.findViewById(R.id.action_download_container).getVisibility());
        dialog.findViewById(R.id.action_open).performClick();
        assertEquals(WITH_PREVIEWS, Screen.nextStarted().getComponent().getPackageName());
        assertNull(Screen.nextStarted());
    }
}
