/*
 * Android helpers that check activities and installed packages and start another app or its store
 * page. openPlayStore can also wait for that app's install through PackageInstalledEventService.
 */
package com.dramerio.genericthemelibrary.objects.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dramerio.genericthemelibrary.listeners.PackageInstalledEventService;

public class AppUtils {

    public static boolean isActivitySafe(Activity activity) {
        // The checks short-circuit, so a null activity returns false without any call on it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openApplication(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start this.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the store page; the listener hears when its package is installed.
     */
    public static void openPlayStore(Context context, String marketUrl, PackageInstalledEventService.Listener listener) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the web store
            intent.setData(Uri.parse(marketUrl.replace("market://", "https://play.google.com/store/apps/")));
            context.startActivity(intent);
        }

        if (listener != null) {
            // The package waited on is the id query parameter, read from the original market URL.
            PackageInstalledEventService.listen(context, Uri.parse(marketUrl).getQueryParameter("id"), listener);
        }
    }
}
