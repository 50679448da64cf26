package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics SDK's Tracker, written from the project's calls. It keeps a
 * map of parameters ({@code "&tid"} is the property id); {@link #a(Map)} sends a hit made of those
 * parameters overlaid with the builder's map, which lands in {@link GoogleAnalytics#hits}.
 */
public final class Tracker {
    /** The uncaught exception reporter installed for this tracker, or null. */
    public ExceptionReporter d;

    /** The application context. */
    public final AnalyticsContext h;

    /** Settings of this tracker. */
    public final a_2 c_3;

    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String property) {
        this.analytics = analytics;
        this.h = analytics.f;
        this.c_3 = new a_2(analytics.f);
        params.put("&tid", property);
    }

    /** Sets a parameter that goes with every later hit. */
    public synchronized void a(String key, String value) {
        params.put(key, value);
    }

    /** Sends one hit: the tracker's parameters overlaid with {@code hit}. */
    public synchronized void a(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        analytics.send(sent);
    }

    /** Logs a message. */
    public void b(String message) {
        Log.i("GoogleAnalytics", message);
    }

    /** Tracker settings. */
    public static final class a_2 {
        /** Whether activity callbacks are wanted. */
        public boolean a;

        /** Session timeout in milliseconds; negative means none. */
        public long b = -1L;

        /** The application context. */
        public final AnalyticsContext h;

        a_2(AnalyticsContext h) {
            this.h = h;
        }
    }
}
