package com.facebook.ads.a;

/**
 * Stand-in for the Facebook Audience Network SDK's internal com.facebook.ads.a.d_2, written from
 * the project's calls: the kind of ads a {@link j} requests.
 */
public enum d_2 {
    ADS
}
