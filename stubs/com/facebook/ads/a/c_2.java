package com.facebook.ads.a;

import com.facebook.ads.AdError;

/**
 * Stand-in for the Facebook Audience Network SDK's internal com.facebook.ads.a.c_2, written from
 * the project's calls: a failed load as reported by {@link j}.
 */
public final class c_2 {
    private final AdError error;

    public c_2(AdError error) {
        this.error = error;
    }

    /** The error to hand to the app. */
    public AdError a() {
        return error;
    }
}
