package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.a.i;

/**
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd, written from the project's
 * calls. {@link #b()} loads without the network: on the main looper the ad becomes loaded
 * ({@link #b}) and {@link #d} is told {@link AdListener#a(Ad)}. Showing through the controller
 * ({@code a.c()}) reports {@link InterstitialAdListener#b(Ad)} (dismissed) on the main looper.
 */
public class InterstitialAd implements Ad {
    /** The load and show controller. */
    public final i a = new i(this::onLoaded, this::onDismissed);

    /** Whether the ad is loaded. */
    public boolean b;

    /** Whether the ad was shown; set by the caller. */
    public boolean c;

    /** The listener, or null. */
    public InterstitialAdListener d;

    /**
     * The placement id is ignored here, while the SDK's InterstitialAd requests ads for it.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Starts a load; a load already pending is replaced. */
    public void b() {
        a.b();
    }

    /** Destroy: a pending load is dropped and the ad is no longer loaded. */
    @Override
    public void a() {
        a.f();
        b = false;
    }

    private void onLoaded() {
        b = true;
        if (d != null) {
            d.a(this);
        }
    }

    private void onDismissed() {
        if (d != null) {
            d.b(this);
        }
    }
}
