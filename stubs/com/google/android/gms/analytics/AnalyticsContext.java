package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Part of the stand-in for the Google Analytics SDK, written from the project's calls: the
 * application context and the {@link GoogleAnalytics} it belongs to, reached by the project as
 * {@code GoogleAnalytics.f}, {@code Tracker.h} and {@code Tracker.a_2.h}.
 */
public final class AnalyticsContext {
    /** The application context. */
    public final Context a;

    private final GoogleAnalytics analytics;

    AnalyticsContext(Context applicationContext, GoogleAnalytics analytics) {
        this.a = applicationContext;
        this.analytics = analytics;
    }

    /** The analytics instance of this context. */
    public GoogleAnalytics d() {
        return analytics;
    }
}
