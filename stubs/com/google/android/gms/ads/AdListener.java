package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdListener, written from the project's calls. All
 * callbacks do nothing unless overridden.
 */
public abstract class AdListener {

    /** The load failed with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad loaded. */
    public void a() {
    }

    /** The ad was opened (an interstitial shown, or a banner clicked). */
    public void b() {
    }
}
