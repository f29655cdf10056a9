package com.dramerio.genericthemelibrary.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this app: each event is written to the log.
 */
public class Analytics {

    protected static final String TAG = "Analytics";

    public enum Event {
        CLICK_INSTALLED_ITEM,
        CLICK_STORE_ITEM,
        INSTALL_STORE_ITEM
    }

    /**
     * The event name comes first and is followed by a space, because CrossPromoTest reads the
     * first word of each line under this tag.
     */
    public static void sendStoreEvent(Event event, String source, int id, String preview, int position) {
        Log.i(TAG, event + " source=" + source + " id=" + id + " preview=" + preview + " position=" + position);
    }
}
