/*
 * Wraps the private lwp_settings preferences. It has readers for the four effect switches and the
 * hue preset, each with a default, and senders that read a switch and push it to NativeRenderer.
 * sendHueToNative saves the hue before pushing it, so getHuePreset returns that hue afterwards.
 */
package com.tmestudios.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

    protected static final String PREFS_NAME = "lwp_settings";

    protected static final String HUE_PRESET = "hue_preset";

    /**
     * Set through setLWPAppliedFromOurFlow; the tests expect it to be true once the apply button
     * is clicked, before any result comes back.
     */
    protected static final String LWP_APPLIED_FROM_OUR_FLOW = "lwp_applied_from_our_flow";

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setLWPAppliedFromOurFlow(Context context, boolean applied) {
        getSharedPrefs(context).edit().putBoolean(LWP_APPLIED_FROM_OUR_FLOW, applied).apply();
    }

    // The switches that LWPUtils.setInteraction stores; water is on until it is turned off
    public static boolean isWaterEnabled(SharedPreferences prefs, Context context) {
        return prefs.getBoolean(LWPUtils.Effect.WATER.name(), true);
    }

    public static boolean isAutodropEnabled(SharedPreferences prefs, Context context) {
        // Reads the RAIN switch, which is off until stored.
        return prefs.getBoolean(LWPUtils.Effect.RAIN.name(), false);
    }

    public static boolean isTouchEnabled(SharedPreferences prefs, Context context) {
        // Reads the STARS switch, which the sparkles box toggles in the tests.
        return prefs.getBoolean(LWPUtils.Effect.STARS.name(), false);
    }

    public static boolean isHPotterEnabled(SharedPreferences prefs, Context context) {
        // Reads the HPOTTER switch, which is off until stored.
        return prefs.getBoolean(LWPUtils.Effect.HPOTTER.name(), false);
    }

    public static void sendToggleWaterToNative(SharedPreferences prefs, Context context) {
        NativeRenderer.setWater(isWaterEnabled(prefs, context));
    }

    public static void sendToggleAutodropToNative(SharedPreferences prefs, Context context) {
        NativeRenderer.setAutodrop(isAutodropEnabled(prefs, context));
    }

    public static void sendTouchToggleToNative(SharedPreferences prefs, Context context) {
        NativeRenderer.setTouch(isTouchEnabled(prefs, context));
    }

    public static void sendHPotterToNative(SharedPreferences prefs, Context context) {
        NativeRenderer.setHPotter(isHPotterEnabled(prefs, context));
    }

    public static int getHuePreset(SharedPreferences prefs, Context context) {
        // Returns 0 until sendHueToNative has stored a hue.
        return prefs.getInt(HUE_PRESET, 0);
    }

    public static void sendHueToNative(int hue, SharedPreferences prefs, Context context) {
        // The hue is saved before the native call, so a later getHuePreset returns this value.
        prefs.edit().putInt(HUE_PRESET, hue).apply();
        NativeRenderer.setHue(hue);
    }
}
