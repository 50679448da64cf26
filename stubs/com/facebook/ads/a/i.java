package com.facebook.ads.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's internal com.facebook.ads.a.i, written from the
 * project's calls: the load and show controller of a banner or interstitial. Results are reported
 * on the main looper; nothing goes to the network.
 */
public final class i {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable onLoaded;
    private final Runnable onShown;

    /**
     * @param onLoaded run on the main looper when a load completes
     * @param onShown run on the main looper when a show completes, or null for an ad with no show
     *     step (a banner)
     */
    public i(Runnable onLoaded, Runnable onShown) {
        this.onLoaded = onLoaded;
        this.onShown = onShown;
    }

    /** Starts a load; a load already pending is replaced. */
    public void b() {
        main.removeCallbacks(onLoaded);
        main.post(onLoaded);
    }

    /** Stops: a pending load is dropped. */
    public void f() {
        main.removeCallbacks(onLoaded);
    }

    /** Shows the ad. */
    public void c() {
        if (onShown != null) {
            main.post(onShown);
        }
    }
}
