/*
 * Keeps one process-wide analytics tracker and sends screen-view and event hits through it.
 * initialize must run before trackScreen or trackEvent, because both use the static tracker, which
 * stays null until initialize creates it. All three methods are synchronized on the class, so
 * creating the tracker and sending hits never overlap.
 */
package com.bosch.lspselect.utils;

import android.content.Context;
import android.util.Log;

import com.bosch.lspselect.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * This class is responsible for google analytics tracker
 */
public class Analytics {
    private static final String TAG = "Analytics";
    /**
     * Null until initialize builds it from the global_tracker XML resource; it is then shared by
     * every later call.
     */
    private static Tracker mTracker;

    public synchronized static void initialize(Context context) {
        // Later calls keep the first tracker and ignore their Context, but the log line below
        // still runs each time.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
        }
        Log.d(TAG, "Tracker initialized");
    }

    public synchronized static void trackScreen(String screenName) {
        // An empty name is rejected just like null. AssertionError is an Error, so a catch of
        // Exception does not stop it.
        if (screenName == null || screenName.isEmpty()) {
            throw new AssertionError("screenName cannot be null");
        }

        Log.d(TAG, String.format("Tracking screen with name: %s", screenName));

        // The name is stored on the shared tracker itself; the screen-view hit sent next carries
        // no fields of its own.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    public synchronized static void trackEvent(String category, String action) {
        if (category == null || category.isEmpty()) {
            throw new AssertionError("category cannot be null");
        }

        // Both arguments are checked before logging or sending, so if either check fails nothing
        // is sent.
        if (action == null || action.isEmpty()) {
            throw new AssertionError("action cannot be null");
        }

        Log.d(TAG, String.format("Tracking event with Category: %s and Action: %s", category, action));

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }
}
