/*
 * Checks that AnalyticsManager sends events through the tracker built from the server's track
 * config, and that it sends nothing when that config is empty. Both tests read
 * GoogleAnalytics.hits, a static list of the sent hit maps that keeps earlier hits.
 */
package com.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.core.AppConfig;
import com.core.TestSdk;
import com.core.common.SdkEnv;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void aTrackedEventSendsItsHitThroughTheConfiguredTracker() throws Exception {
        TestSdk.start(new TestSdk.Calls());
        AnalyticsManager.getInstance().trackEvent("level", "win", "stage 3", 5);

        List<Map<String, String>> hits = GoogleAnalytics.hits;
        // Takes the last hit, because hits sent during the start may already be in the list.
        Map<String, String> hit = hits.get(hits.size() - 1);
        // &tid, &ec, &ea, &el and &ev are the Measurement Protocol keys for tracking id, category,
        // action, label and value.
        assertEquals("UA-000000-1", hit.get("&tid"));
        assertEquals("level", hit.get("&ec"));
        assertEquals("win", hit.get("&ea"));
        assertEquals("stage 3", hit.get("&el"));
        assertEquals("5", hit.get("&ev"));
    }

    @Test
    public void withNoTrackConfigNothingIsSent() throws Exception {
        TestSdk.start(new TestSdk.Calls());
        AppConfig.getInstance().track = new AppConfig.TrackConfig(null);
        // A new manager, since the singleton was already initialised by the start with the
        // server's tracker.
        AnalyticsManager analytics = new AnalyticsManager();
        analytics.init(SdkEnv.env().context);
        // Counted after init, so the comparison covers only the trackEvent call.
        int sent = GoogleAnalytics.hits.size();

        analytics.trackEvent("level", "win", "stage 3", 5);
        assertNull(analytics.tracker);
        assertEquals(sent, GoogleAnalytics.hits.size());
    }
}
