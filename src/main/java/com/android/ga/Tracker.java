/*
 * Reports to Google Analytics through a tracker created for the given property. create also
 * installs an exception reporter as the default uncaught-exception handler, giving it the previous
 * handler. It then sets the tracker settings' a flag and adds those settings to the
 * GoogleAnalytics instance, registering activity lifecycle callbacks at most once per instance.
 * sendEvent and sendScreen do nothing until create has run; after that they build hits and send
 * them through the tracker.
 */
package com.android.ga;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.core.analytics.AnalyticsTracker;
import com.core.common.SdkLog;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

public class Tracker implements AnalyticsTracker {
    com.google.android.gms.analytics.Tracker tracker;
    
	@Override
	public void create(Context context, String property, String channelId) {
        SdkLog.log("Tracker#ga create");
        
        GoogleAnalytics mGa = GoogleAnalytics.a(context);
        tracker = mGa.a(property);
        
        com.google.android.gms.analytics.Tracker gaTracker = tracker;
        // The null check under the tracker's lock installs at most one reporter per tracker
        // object, and the previous default handler is handed to it.
        synchronized(gaTracker) {
            if(gaTracker.d == null) {
                Context ctx = gaTracker.h.a;
                Thread.UncaughtExceptionHandler orig = Thread.getDefaultUncaughtExceptionHandler();
                gaTracker.d = new ExceptionReporter(gaTracker, orig, ctx);
                Thread.setDefaultUncaughtExceptionHandler(gaTracker.d);
                gaTracker.b("Uncaught exceptions will be reported to Google Analytics");
            }
        }
        
        com.google.android.gms.analytics.Tracker.a_2 trackerSettings = tracker.c_3;
        trackerSettings.a = true;
        if(trackerSettings.b >= 0L || trackerSettings.a) {
        	GoogleAnalytics analytics = trackerSettings.h.d();
            com.google.android.gms.analytics.Tracker.a_2 settings = tracker.c_3;
            analytics.b.add(settings);
            Context appContext = analytics.f.a;
            if(appContext instanceof Application) {
                Application application = (Application)appContext;
                // Lifecycle callbacks need API 14 and an Application context; the c flag stops
                // them being registered twice on the same GoogleAnalytics instance.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !analytics.c) {
                    application.registerActivityLifecycleCallbacks(analytics.new b());
                    analytics.c = true;
                }
            }
        } else {
        	GoogleAnalytics analytics = trackerSettings.h.d();
            com.google.android.gms.analytics.Tracker.a_2 settings = tracker.c_3;
            analytics.b.remove(settings);
        }	
	}

	@Override
	public void sendEvent(String category, String action, String label, long value) {
		if (tracker != null) {
            sendEventHit(tracker, category, action, label, value);
        }
	}

	@Override
	public void sendScreen(String screenName) {
		if (tracker != null) {
            sendScreenHit(tracker, screenName);
        }
	}

	private void sendEventHit(com.google.android.gms.analytics.Tracker tracker, String category, String action, String label, long value) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(category, action);
        // &el and &ev are the Measurement Protocol event label and value parameters; the value is
        // sent as its decimal string, so 5 becomes "5".
        eventBuilder.a("&el", label);
        eventBuilder.a("&ev", Long.toString(value));
        tracker.a(eventBuilder.a());
    }

    private void sendScreenHit(com.google.android.gms.analytics.Tracker tracker, String screenName) {
        // The screen name is stored on the tracker under &cd before the screen-view hit is built
        // and sent.
        tracker.a("&cd", screenName);
        tracker.a(new HitBuilders.ScreenViewBuilder().a());
    }
}
