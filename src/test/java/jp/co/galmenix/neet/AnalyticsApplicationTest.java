/*
 * Checks under Robolectric that the application hands out one Google Analytics tracker per
 * TrackerType, each carrying its own tracking id read back through the "&tid" field. It also
 * checks that a tracker is built once and then reused.
 */
package jp.co.galmenix.neet;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsApplicationTest {

    /**
     * The cast needs the Robolectric application to be an AnalyticsApplication; otherwise every
     * test here fails at construction.
     */
    private final AnalyticsApplication application = (AnalyticsApplication) RuntimeEnvironment.getApplication();

    @Test
    public void eachTrackerTypeGetsItsConfiguration() {
        assertEquals("UA-XXXXXXXX-X", application.getTracker(TrackerType.APP_TRACKER).get("&tid"));
        assertEquals("UA-XXXXXXXX-1", application.getTracker(TrackerType.GLOBAL_TRACKER).get("&tid"));
        assertEquals("UA-XXXXXXXX-2", application.getTracker(TrackerType.ECOMMERCE_TRACKER).get("&tid"));
    }

    @Test
    public void eachTypesTrackerIsMadeOnceAndNullGetsTheEcommerceOne() {
        Tracker app = application.getTracker(TrackerType.APP_TRACKER);
        assertSame(app, application.getTracker(TrackerType.APP_TRACKER));
        assertNotSame(app, application.getTracker(TrackerType.GLOBAL_TRACKER));

        // A null type falls to the ecommerce configuration, and the second null call returns the
        // same instance as the first.
        Tracker none = application.getTracker(null);
        assertEquals("UA-XXXXXXXX-2", none.get("&tid"));
        assertSame(none, application.getTracker(null));
    }
}
