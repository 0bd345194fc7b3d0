/*
 * Lazily creates one Google Analytics Tracker per TrackerType and caches it in a map, so repeated
 * calls for the same type return the same instance.
 */
package jp.co.galmenix.neet;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Synchronized so two threads asking for an uncached type cannot each build and store a
     * separate tracker.
     */
    public synchronized Tracker getTracker(TrackerType trackerType)
    {
        if (!trackers.containsKey(trackerType)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker tracker;

            if (trackerType == TrackerType.APP_TRACKER) {
                tracker = analytics.newTracker("UA-XXXXXXXX-X");
            }
            else if (trackerType == TrackerType.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            }
            else {
                // Any other type falls through to the ecommerce configuration, including null,
                // which HashMap accepts as a key.
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            tracker.enableAdvertisingIdCollection(true);
            trackers.put(trackerType, tracker);

        }
        return trackers.get(trackerType);
    }
}
