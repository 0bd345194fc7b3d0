/*
 * Stand-in for the Google Analytics tracker of Google Play services: it keeps its tracking id and
 * the flag that the app sets with c(boolean). Nothing is sent.
 */
package com.google.android.gms.analytics;

public class Tracker {

    private final String trackingId;
    private boolean c;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void c(boolean value) {
        c = value;
    }

    public String getTrackingId() {
        return trackingId;
    }
}
