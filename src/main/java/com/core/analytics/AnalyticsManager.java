/*
 * Process-wide holder for two optional analytics back ends loaded by class name at run time. init
 * creates each one only while its field is null. The tracker is built from the app config's track
 * settings and the UMeng client from the config JSON's umeng object. A failure is printed and
 * leaves its field null, so a later init tries again; trackEvent and resume do nothing without a
 * client.
 */
package com.core.analytics;

import android.content.Context;

import com.core.AppConfig;

/**
 * 事件分析。例如充值，使用金币、武器等。
 */
public final class AnalyticsManager {

    public AnalyticsClient umengClient;
    public AnalyticsTracker tracker;
    private static final AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return instance;
    }

    // 初始化调用 entry
    public final void init(final Context context) {
        // Tracker
        try {
            if (tracker == null) {
                // The class name is the track.api config value put into com.android.%s.Tracker.
                // The field is set only after create returns, so a throwing create leaves tracker
                // null.
                final AnalyticsTracker _tracker = (Class.forName(String.format("com.android.%s.Tracker", AppConfig.getInstance().track.api)))
                        .asSubclass(AnalyticsTracker.class).newInstance();
                _tracker.create(context, AppConfig.getInstance().track.id, "");
                tracker = _tracker;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // UMeng
        try {
            if (umengClient == null) {
                final AnalyticsClient _client = (Class.forName("com.android.umeng.UMengClient")).asSubclass(AnalyticsClient.class).newInstance();
                final AppConfig cfg = AppConfig.getInstance();
                _client.create(context, cfg.json != null ? cfg.json.optJSONObject("umeng") : null);
                umengClient = _client;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计事件
     *
     * @param tag   统计事件
     * @param event 具体事件
     */
    public final void trackEvent(String tag, String event, String label, int count) {
        if (tracker != null) {
            tracker.sendEvent(tag, event, label, count);
        }
    }

    public final void resume(final Context context) {
        if (umengClient != null) {
            umengClient.onResume(context);
        }
    }
}
