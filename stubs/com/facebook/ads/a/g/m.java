package com.facebook.ads.a.g;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the Facebook Audience Network SDK's internal com.facebook.ads.a.g.m, written from
 * the project's calls: the media cache. Nothing is downloaded; caching completes at once and is
 * reported on the main looper.
 */
public final class m {

    private m() {
    }

    /** Caches {@code urls}, then tells {@code callback} on the main looper. */
    public static void a(Context context, List<String> urls, l callback) {
        new Handler(Looper.getMainLooper()).post(callback::a);
    }
}
