/*
 * Robolectric tests that drive MainActivity through the Screen helpers: they start the app,
 * advance the main looper clock while drawing, and check which fragments sit in the bottom and
 * background containers. Intents that taps fire are read back from the shadow application one at a
 * time. The tests cover the loading screen, the download path for a missing launcher, the apply
 * and back flow in an installed launcher, and picking among several main apps. Any test that needs
 * the launcher installed calls Screen.install before Screen.start, so the screen sees it from its
 * first check.
 */
package com.lordaren.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.genericthemelibrary.ExternalApp;
import com.dramerio.genericthemelibrary.objects.CustomSettings;
import com.google.gson.Gson;
import com.lordaren.template.fragments.background.CrossPromoBackgroundFragment;
import com.lordaren.template.fragments.bottom.ExternalAppInstalledBottomFragment;
import com.lordaren.template.fragments.bottom.ExternalAppNotInstalledBottomFragment;
import com.lordaren.template.fragments.bottom.LoadingBottomFragment;
import com.lordaren.template.fragments.bottom.ThemeAppliedBottomFragment;
import com.lordaren.template.views.ConcentricLoadingView;
import com.lordaren.template.views.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
    /**
     * The tests expect the external app to have this package by default: the store intents and the
     * launched component are checked against it.
     */
    static final String LAUNCHER = "com.selteno.launcher";

    @Test
    public void startsLoadingThenMainWithMovingGallery()
    {
        MainActivity activity = Screen.start();
        assertTrue(Screen.bottom(activity) instanceof LoadingBottomFragment);
        assertTrue(activity.findViewById(R.id.concentric_loading) instanceof ConcentricLoadingView);

        // After 3000 ms of run the loading fragment must still show, and by 6000 ms it must be
        // gone, so the switch falls between the two.
        Screen.run(activity, 3000);
        assertTrue(Screen.bottom(activity) instanceof LoadingBottomFragment);
        Screen.run(activity, 3000);
        assertTrue(Screen.bottom(activity) instanceof ExternalAppNotInstalledBottomFragment);

        RecyclerView gallery = activity.findViewById(R.id.viewpager);
        assertEquals(3, gallery.getAdapter().getItemCount());
        LinearLayoutManager pages = (LinearLayoutManager) gallery.getLayoutManager();
        // Notes the page fully in view, then expects the gallery to have moved by itself within
        // 3500 ms with no touch.
        int page = pages.findFirstCompletelyVisibleItemPosition();
        Screen.run(activity, 3500);
        assertNotEquals(page, pages.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void downloadsMissingLauncher()
    {
        MainActivity activity = Screen.start();
        Screen.run(activity, 6000);

        // Both explanation texts must contain the chosen app's name.
        String name = ExternalApp.getInstance().getApp().getName();
        assertTrue(((TextView) activity.findViewById(R.id.explain_external_app)).getText().toString().contains(name));
        assertTrue(((TextView) activity.findViewById(R.id.explain_lwp)).getText().toString().contains(name));

        activity.findViewById(R.id.download).performClick();
        // nextStarted removes the intent it returns, so each click's intent is checked once.
        Intent store = Screen.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + LAUNCHER, store.getDataString());

        // No app takes market://: a browser opens the web store
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The fake browser only takes VIEW intents on https, so only the web store link can open.
        ComponentName browser = new ComponentName("a.browser", "a.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        activity.findViewById(R.id.download).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + LAUNCHER, Screen.nextStarted().getDataString());
    }

    @Test
    public void appliesThemeInInstalledLauncher()
    {
        // Installed before start, so the launcher counts as present from the first screen.
        Screen.install(LAUNCHER);
        MainActivity activity = Screen.start();
        Screen.run(activity, 6000);
        assertTrue(Screen.bottom(activity) instanceof ExternalAppInstalledBottomFragment);

        activity.findViewById(R.id.apply_theme).performClick();
        // A short run lets work the click posted to the main looper, such as a fragment swap, run
        // before the checks.
        Screen.run(activity, 100);
        Intent launcher = Screen.nextStarted();
        assertEquals(LAUNCHER, launcher.getComponent().getPackageName());
        // The launcher is told which package carries the theme: this app's own.
        assertEquals(activity.getPackageName(), launcher.getStringExtra(MainActivity.EXTRA_THEME_PACKAGE));
        assertTrue(Screen.bottom(activity) instanceof ThemeAppliedBottomFragment);

        // Back from the applied state must return to the installed state, not leave the activity.
        activity.onBackPressed();
        Screen.run(activity, 100);
        assertTrue(Screen.bottom(activity) instanceof ExternalAppInstalledBottomFragment);

        activity.findViewById(R.id.apply_theme).performClick();
        // page_2 must stay hidden for 6 s after the second apply and show within the next 2 s.
        Screen.run(activity, 6000);
        assertEquals(View.GONE, activity.findViewById(R.id.page_2).getVisibility());
        Screen.run(activity, 2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_2).getVisibility());

        LinearLayoutManager pages = (LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.viewpager)).getLayoutManager();
        // The page 2 action swaps the background to the cross promo and leaves the bottom
        // container empty.
        activity.findViewById(R.id.page_2_action).performClick();
        Screen.run(activity, 100);
        assertTrue(Screen.background(activity) instanceof CrossPromoBackgroundFragment);
        assertNull(Screen.bottom(activity));
        // The gallery that went stops moving
        Screen.run(activity, 3500);
        // 3500 ms is the span over which the gallery moved in the first test, so it would be
        // scrolling now if it still ran.
        assertFalse(pages.isSmoothScrolling());

        // The first back undoes the cross promo and the second finishes the activity.
        activity.onBackPressed();
        Screen.run(activity, 100);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosesOneOfTheMainApps()
    {
        // A fresh start on one app of one version
        Screen.start();
        // A plain start must not count as an experiment.
        assertFalse(ExternalApp.getInstance().isExperiment());

        // Gson's fromJson reads leniently, so the unquoted keys and single quotes here parse.
        CustomSettings settings = new Gson().fromJson("{mainApps: [{packageName: 'a.one'}, {packageName: 'a.two'}]}", CustomSettings.class);
        // Reinitialising with two main apps turns the experiment on; either package may be chosen,
        // so the test accepts both.
        ExternalApp.getInstance().init(RuntimeEnvironment.getApplication(), settings.mainApps);
        assertTrue(ExternalApp.getInstance().isExperiment());
        assertTrue(Arrays.asList("a.one", "a.two").contains(ExternalApp.getInstance().getApp().getPackageName()));
    }
}
