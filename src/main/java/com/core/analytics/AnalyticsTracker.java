package com.core.analytics;

import android.content.Context;

/**
 * Event and screen tracker of one analytics platform, created by reflection by its api name.
 */
public interface AnalyticsTracker {

    /**
     * The tracker is built by reflection with no arguments, so its setup happens here.
     */
    void create(Context context, String property, String channelId);

    void sendEvent(String category, String action, String label, long value);

    void sendScreen(String screenName);
}
