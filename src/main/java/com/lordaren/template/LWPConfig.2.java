package com.lordaren.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tmestudios.livewallpaper.LWPUtils;
import com.tmestudios.livewallpaper.Utils;

public class LWPConfig
{
    public static BroadcastReceiver register(final Context context)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dramerio.intent_set_hue");
        filter.addAction("com.dramerio.intent_set_effect");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Utils.setLWPAppliedFromOurFlow(context, true);

                // HUE
                if (intent.hasExtra("hue")) {
                    int hue = intent.getIntExtra("hue", -1);
                    Utils.sendHueToNative(hue, Utils.getSharedPrefs(context), context);
                }

                // Effects
                if (intent.hasExtra("effect")) {
                    String effects = intent.getStringExtra("effect");

                    if (!TextUtils.isEmpty(effects)) {
                        char effectLetters[] = {'w', 'r', 's', 'l'};
                        boolean enabled;

                        int effectIndex = 0;
                        for (char letter : effectLetters) {
                            enabled = effects.contains(letter + "");

                            LWPUtils.sendWaterToNative(enabled);

                            LWPUtils.Effect effect = LWPUtils.Effect.values()[effectIndex++];
                            LWPUtils.setInteraction(effect, enabled, context.getApplicationContext());
                        }
                    }

                    sendInteractionsToNative(context);
                }
            }
        };

        context.registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unregister(final Context context, BroadcastReceiver receiver)
    {
        context.unregisterReceiver(receiver);
    }

    protected static void sendInteractionsToNative(Context context)
    {
        SharedPreferences sharedPrefs = Utils.getSharedPrefs(context);
        Utils.sendToggleWaterToNative(sharedPrefs, context);
        Utils.sendTouchToggleToNative(sharedPrefs, context);
        Utils.sendToggleAutodropToNative(sharedPrefs, context);
        Utils.sendHPotterToNative(sharedPrefs, context);
    }

    public static boolean isLWPApplied(final Context context) {
        return LWPUtils.isLWPApplied(context, context.getPackageName());
    }
}
