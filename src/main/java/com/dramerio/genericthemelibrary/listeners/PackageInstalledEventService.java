/*
 * Registers a one-shot receiver for package-added broadcasts and reports the first install of one
 * package to its listener. The static set sWaiting allows one pending receiver per package name,
 * and onReceive clears that entry and unregisters itself before calling back.
 */
package com.dramerio.genericthemelibrary.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

/**
 * Waits for one package to be installed, then tells its listener once.
 */
public class PackageInstalledEventService extends BroadcastReceiver {

    public interface Listener {
        void onInstallPackage(String packageName);
    }

    protected String mPackageName;

    protected Listener mListener;

    // Packages already waited on, one receiver each
    protected static final Set<String> sWaiting = new HashSet<>();

    public static void listen(Context context, String packageName, Listener listener) {
        // A repeat call for a package that is still waited on is dropped, and its listener is
        // never called.
        if (!sWaiting.add(packageName)) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new PackageInstalledEventService(packageName, listener), filter);
    }

    protected PackageInstalledEventService(String packageName, Listener listener) {
        mPackageName = packageName;
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once, for that package
        if (mListener == null || intent.getData() == null || !mPackageName.equals(intent.getData().getSchemeSpecificPart())) {
            return;
        }

        // The state is cleared before the callback, so a duplicate broadcast returns early here
        // and the listener may call listen again for the same package.
        Listener listener = mListener;
        mListener = null;
        sWaiting.remove(mPackageName);
        context.getApplicationContext().unregisterReceiver(this);
        listener.onInstallPackage(mPackageName);
    }
}
