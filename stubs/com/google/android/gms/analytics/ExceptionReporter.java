package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics SDK's ExceptionReporter, written from the project's calls. An
 * uncaught exception is sent as a fatal exception hit ({@code "&t"="exception"}, {@code "&exd"},
 * {@code "&exf"="1"}) through the tracker, then passed on to the original handler.
 */
public final class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler original;

    public ExceptionReporter(
            Tracker tracker, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        // This stub uses toString(), while the SDK's default parser describes the class, throw
        // site and thread.
        hit.put("&exd", throwable.toString());
        hit.put("&exf", "1");
        tracker.a(hit);
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
