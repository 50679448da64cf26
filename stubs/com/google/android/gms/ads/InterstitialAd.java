package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, written from the project's calls.
 * {@link #loadAd} marks the ad loading, then loaded, and reports {@link AdListener#a()} on the
 * main looper. {@link #a()} shows a loaded ad: it is no longer loaded and {@link AdListener#b()}
 * (opened) is reported on the main looper. Nothing goes to the network.
 */
public final class InterstitialAd {
    /** Load state, read as {@code a.a()} (loaded) and {@code a.b()} (loading). */
    public final State a = new State();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable deliverLoad = this::onLoaded;

    private AdListener listener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a load; a load already pending is replaced.
     *
     * @throws IllegalStateException if the ad unit id is not set
     */
    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit id must be set before loadAd is called.");
        }
        a.loading = true;
        main.removeCallbacks(deliverLoad);
        main.post(deliverLoad);
    }

    /** Show: does nothing unless loaded; the shown ad is no longer loaded. */
    public void a() {
        if (!a.loaded) {
            return;
        }
        a.loaded = false;
        main.post(() -> {
            if (listener != null) {
                listener.b();
            }
        });
    }

    private void onLoaded() {
        a.loading = false;
        a.loaded = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** Load state of one interstitial. */
    public static final class State {
        private boolean loaded;
        private boolean loading;

        /** Whether an ad is loaded and not yet shown. */
        public boolean a() {
            return loaded;
        }

        /** Whether a load is in progress. */
        public boolean b() {
            return loading;
        }
    }
}
