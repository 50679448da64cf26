package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's ImpressionListener, written from the project's
 * calls.
 */
public interface ImpressionListener {
    /** An impression of the ad was recorded. */
    void a(Ad ad);
}
