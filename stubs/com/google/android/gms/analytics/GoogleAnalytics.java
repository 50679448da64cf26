package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Analytics SDK's GoogleAnalytics, written from the project's calls. There
 * is one instance per application context ({@link #a(Context)}). Nothing goes to the network:
 * every hit a tracker sends is appended to {@link #hits}, kept across instances for tests.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /** Every hit sent by the trackers, in order. */
    public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    /** Settings of the trackers that asked for activity callbacks. */
    public final Set<Tracker.a_2> b = new HashSet<>();

    /** Whether the activity lifecycle callbacks (inner class b) are registered. */
    public boolean c;

    /** The application context. */
    public final AnalyticsContext f;

    private GoogleAnalytics(Context applicationContext) {
        this.f = new AnalyticsContext(applicationContext, this);
    }

    /** The instance for the application of {@code context}; a new application gets a new one. */
    public static synchronized GoogleAnalytics a(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.f.a != applicationContext) {
            instance = new GoogleAnalytics(applicationContext);
        }
        return instance;
    }

    /** A new tracker for the given property id. */
    public Tracker a(String property) {
        return new Tracker(this, property);
    }

    void send(Map<String, String> hit) {
        hits.add(hit);
    }

    /** Activity lifecycle callbacks; the stand-in tracks nothing by itself, so all are empty. */
    public class b implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        /**
         * With auto activity tracking on, the SDK sends a screen view hit from here; this stub
         * sends none.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
