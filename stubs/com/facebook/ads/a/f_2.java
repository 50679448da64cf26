package com.facebook.ads.a;

/**
 * Stand-in for the Facebook Audience Network SDK's internal com.facebook.ads.a.f_2, written from
 * the project's calls: the placement type a {@link j} requests for.
 */
public enum f_2 {
    NATIVE_UNKNOWN
}
