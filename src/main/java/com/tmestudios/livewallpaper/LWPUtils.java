/*
 * Live wallpaper helpers: effect switches stored by enum name in Utils' shared preferences, a
 * water toggle sent to NativeRenderer, a check of the current wallpaper's package, and the system
 * screen for applying LWPService.
 */
package com.tmestudios.livewallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class LWPUtils {

    /**
     * MainActivity.onActivityResult does not compare this code.
     */
    protected static final int REQUEST_APPLY_LWP = 1;

    // The letters w, r, s, l of LWPConfig, in this order
    public enum Effect {
        WATER,
        RAIN,
        STARS,
        HPOTTER
    }

    public static void setInteraction(Effect effect, boolean enabled, Context context) {
        // RAIN, for example, is stored under the key RAIN, which Utils.isAutodropEnabled reads;
        // apply writes in the background.
        Utils.getSharedPrefs(context).edit().putBoolean(effect.name(), enabled).apply();
    }

    public static void sendWaterToNative(boolean enabled) {
        NativeRenderer.setWater(enabled);
    }

    public static boolean isLWPApplied(Context context, String packageName) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // A static wallpaper gives null info, and so false.
        return info != null && info.getPackageName().equals(packageName);
    }

    /**
     * Opens the system's live wallpaper screen on this app's wallpaper, for a result.
     */
    public static void applyLWP(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, LWPService.class));
        try {
            activity.startActivityForResult(intent, REQUEST_APPLY_LWP);
        } catch (ActivityNotFoundException e) {
            // Fallback when no activity handles the direct intent: the general chooser, with the
            // same request code.
            activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), REQUEST_APPLY_LWP);
        }
    }
}
