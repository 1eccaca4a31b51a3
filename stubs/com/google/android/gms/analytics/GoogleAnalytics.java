/*
 * Stand-in for Google Analytics (play-services-analytics), which no package registry serves.
 * Its trackers keep the hits they are sent on this machine; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The configuration resource is not read: the stand-in tracker has nothing to configure.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
