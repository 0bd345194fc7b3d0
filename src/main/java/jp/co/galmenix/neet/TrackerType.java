package jp.co.galmenix.neet;

/**
 * The trackers that AnalyticsApplication.getTracker hands out, one per type.
 */
public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER
}
