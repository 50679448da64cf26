package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's InterstitialAdListener, written from the
 * project's calls: an {@link AdListener} that is also told when the interstitial is dismissed.
 */
public interface InterstitialAdListener extends AdListener {
    /** The shown interstitial was dismissed. */
    void b(Ad ad);
}
