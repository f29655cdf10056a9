/*
 * Robolectric tests of the live wallpaper flow. They cover applying LWPService through the system
 * screen, the configure panel's effect boxes and what they change in stored settings and
 * NativeRenderer, the applied panel, and hue and effect broadcasts received while the activity
 * lives. No external app is installed, so the main panel here is the not-installed one.
 */
package com.lordaren.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.lordaren.template.fragments.bottom.ConfigureLwpBottomFragment;
import com.lordaren.template.fragments.bottom.ExternalAppNotInstalledBottomFragment;
import com.lordaren.template.fragments.bottom.LwpAppliedBottomFragment;
import com.lordaren.template.views.MainActivity;
import com.tmestudios.livewallpaper.LWPService;
import com.tmestudios.livewallpaper.LWPUtils;
import com.tmestudios.livewallpaper.NativeRenderer;
import com.tmestudios.livewallpaper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest
{
    static MainActivity main()
    {
        // Runs long enough that the tests find the main panel rather than loading.
        MainActivity activity = Screen.start();
        Screen.run(activity, 6000);
        return activity;
    }

    // Applies the live wallpaper from the panel and comes back, with it set or not
    static Intent applyLwp(MainActivity activity, boolean set) throws Exception
    {
        activity.findViewById(R.id.apply_lwp).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (set) {
            // setWallpaperComponent needs this permission; granting it lets the test make
            // LWPService the current wallpaper.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
            WallpaperManager.getInstance(activity).setWallpaperComponent(new ComponentName(activity, LWPService.class));
        }
        // RESULT_OK is returned either way, so the activity must judge from the actual wallpaper.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        Screen.run(activity, 100);
        return intent;
    }

    @Test
    public void appliesLiveWallpaper() throws Exception
    {
        MainActivity activity = main();
        Intent intent = applyLwp(activity, false);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, LWPService.class), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The flag is set by the click alone, although the wallpaper was not applied.
        assertTrue(Utils.getSharedPrefs(activity).getBoolean("lwp_applied_from_our_flow", false));
        // Without the wallpaper set, the result leaves the main panel in place.
        assertTrue(Screen.bottom(activity) instanceof ExternalAppNotInstalledBottomFragment);

        applyLwp(activity, true);
        // With the wallpaper set, the same result moves to the configure panel.
        assertTrue(Screen.bottom(activity) instanceof ConfigureLwpBottomFragment);
    }

    @Test
    public void configuresEffects() throws Exception
    {
        // RAIN is stored before the activity starts, so the rain box comes up checked; water is
        // checked by its default, and the other two are not.
        LWPUtils.setInteraction(LWPUtils.Effect.RAIN, true, RuntimeEnvironment.getApplication());
        MainActivity activity = main();
        applyLwp(activity, true);

        CheckBox water = activity.findViewById(R.id.water);
        CheckBox sparkles = activity.findViewById(R.id.sparkles);
        assertTrue(water.isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.rain)).isChecked());
        assertFalse(sparkles.isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.lighting)).isChecked());

        // Water goes off, and sparkles, the STARS switch, goes on.
        water.performClick();
        sparkles.performClick();
        SharedPreferences prefs = Utils.getSharedPrefs(activity);
        assertFalse(Utils.isWaterEnabled(prefs, activity));
        assertTrue(Utils.isTouchEnabled(prefs, activity));
        // The clicks reach both the preferences and NativeRenderer; autodrop follows the stored
        // RAIN switch.
        assertFalse(NativeRenderer.water);
        assertTrue(NativeRenderer.autodrop);
        assertTrue(NativeRenderer.touch);

        activity.findViewById(R.id.action).performClick();
        Screen.run(activity, 100);
        assertTrue(Screen.bottom(activity) instanceof LwpAppliedBottomFragment);
        // Right after the switch, the applied text has no animation.
        assertNull(activity.findViewById(R.id.text_applied).getAnimation());
        Screen.run(activity, 4000);
        // "applied" fades in
        assertNotNull(activity.findViewById(R.id.text_applied).getAnimation());

        activity.onBackPressed();
        Screen.run(activity, 100);
        // Back from the applied panel returns to the main panel.
        assertTrue(Screen.bottom(activity) instanceof ExternalAppNotInstalledBottomFragment);
    }

    @Test
    public void configureAppliesMissingWallpaper()
    {
        MainActivity activity = main();
        // The configure panel is shown without the wallpaper set.
        activity.setState(MainActivity.State.CONFIGURE_LWP);
        Screen.run(activity, 100);

        activity.onBackPressed();
        Screen.run(activity, 100);
        assertTrue(Screen.bottom(activity) instanceof ExternalAppNotInstalledBottomFragment);
        // Back then returns to the main panel and opens the system screen to apply the wallpaper
        // again.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void takesHueAndEffectsFromOutside()
    {
        ActivityController<? extends Activity> controller = Screen.launch();
        Activity activity = controller.get();
        SharedPreferences prefs = Utils.getSharedPrefs(activity);

        // Hue 5 is both stored as the preset and sent to NativeRenderer.
        activity.sendBroadcast(new Intent("com.dramerio.intent_set_hue").putExtra("hue", 5));
        Screen.run(activity, 100);
        assertEquals(5, Utils.getHuePreset(prefs, activity));
        assertEquals(5, NativeRenderer.hue);

        activity.sendBroadcast(new Intent("com.dramerio.intent_set_effect").putExtra("effect", "wl"));
        activity.sendBroadcast(new Intent("com.dramerio.intent_set_effect").putExtra("effect", ""));
        Screen.run(activity, 100);
        boolean[] stored = {Utils.isWaterEnabled(prefs, activity), Utils.isAutodropEnabled(prefs, activity),
                Utils.isTouchEnabled(prefs, activity), Utils.isHPotterEnabled(prefs, activity)};
        boolean[] sent = {NativeRenderer.water, NativeRenderer.autodrop, NativeRenderer.touch, NativeRenderer.hpotter};
        // The stored switches and the values sent both read water and HPOTTER on and rain and
        // stars off, in Effect order.
        assertEquals("[true, false, false, true]", java.util.Arrays.toString(stored));
        assertEquals("[true, false, false, true]", java.util.Arrays.toString(sent));

        // After destroy, hue 7 no longer changes the stored preset.
        controller.pause().stop().destroy();
        activity.sendBroadcast(new Intent("com.dramerio.intent_set_hue").putExtra("hue", 7));
        Screen.run(activity, 100);
        assertEquals(5, Utils.getHuePreset(prefs, activity));
    }
}
