/*
 * Bridges broadcast intents to live wallpaper settings. register creates a receiver for two
 * actions and registers it. Each received intent marks the wallpaper as applied through this app's
 * flow and forwards an optional hue. If the intent has an effect extra, the receiver updates the
 * stored interaction toggles and then resends all of them to native code. The caller must keep the
 * returned receiver and pass it to unregister with the same context.
 */
package com.lordaren.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tmestudios.livewallpaper.LWPUtils;
import com.tmestudios.livewallpaper.Utils;

public class LWPConfig {
    public static BroadcastReceiver register(final Context context) {
        IntentFilter intentFilters = new IntentFilter();
        intentFilters.addAction("com.dramerio.intent_set_hue");
        intentFilters.addAction("com.dramerio.intent_set_effect");
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Utils.setLWPAppliedFromOurFlow(context, true);
                // hasExtra guards the read, so a missing hue is not sent. A hue extra that is
                // present but not an int reads as -1.
                if (intent.hasExtra("hue")) {
                    int hue = intent.getIntExtra("hue", -1);
                    Utils.sendHueToNative(hue, Utils.getSharedPrefs(context), context);
                }
                if (intent.hasExtra("effect")) {
                    String effectsStr = intent.getStringExtra("effect");
                    if (!TextUtils.isEmpty(effectsStr)) {
                        char[] effectNames = {'w', 'r', 's', 'l'};
                        for (int i = 0; i < effectNames.length; i++) {
                            // Each letter in the string enables the effect at the same index of
                            // Effect.values(), and each absent letter disables it. For example,
                            // "wl" enables indices 0 and 3 and disables 1 and 2. This needs Effect
                            // to have at least four constants in this order.
                            boolean enabled = effectsStr.contains(effectNames[i] + "");
                            LWPUtils.sendWaterToNative(enabled);
                            LWPUtils.setInteraction(LWPUtils.Effect.values()[i], enabled, context.getApplicationContext());
                        }
                    }

                    // Runs whenever the effect extra exists, even when it is empty, so native code
                    // always gets the saved preferences.
                    sendInteractionsToNative(context);
                }
            }
        };
        context.registerReceiver(br, intentFilters);
        return br;
    }

    public static void unregister(Context context, BroadcastReceiver br) {
        context.unregisterReceiver(br);
    }

    /**
     * Reads each toggle from the shared preferences and pushes it to native code. It is called
     * after the receiver has updated those preferences.
     */
    protected static void sendInteractionsToNative(Context context) {
        SharedPreferences preferences = Utils.getSharedPrefs(context);
        Utils.sendToggleWaterToNative(preferences, context);
        Utils.sendTouchToggleToNative(preferences, context);
        Utils.sendToggleAutodropToNative(preferences, context);
        Utils.sendHPotterToNative(preferences, context);
    }

    public static boolean isLWPApplied(final Context context) {
        return LWPUtils.isLWPApplied(context, context.getPackageName());
    }
}
