package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdListener, written from the project's calls.
 */
public interface AdListener {
    /** The ad loaded. */
    void a(Ad ad);

    /** The ad failed. */
    void a(AdError error);

    /** The ad was clicked. */
    void a();
}
