package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView, written from the project's calls. An empty
 * banner view: {@link #loadAd} reports {@link AdListener#a()} on the main looper, a click reports
 * {@link AdListener#b()}, and nothing goes to the network. {@link #c()} (pause) holds a load result
 * until {@link #b()} (resume); {@link #a()} (destroy) drops it.
 */
public class AdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable deliverLoad = this::onLoaded;

    private AdListener listener;
    private AdSize adSize;
    private String adUnitId;
    private boolean paused;
    private boolean destroyed;
    private boolean loadHeld;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a load; a load already pending is replaced. Does nothing once destroyed.
     *
     * @throws IllegalStateException if the ad size or ad unit id is not set
     */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException(
                    "The ad size and ad unit id must be set before loadAd is called.");
        }
        if (destroyed) {
            return;
        }
        main.removeCallbacks(deliverLoad);
        main.post(deliverLoad);
    }

    /** Destroy: a pending or held load result is dropped and later loads do nothing. */
    public void a() {
        destroyed = true;
        loadHeld = false;
        main.removeCallbacks(deliverLoad);
    }

    /** Resume: a load result that arrived while paused is reported now. */
    public void b() {
        paused = false;
        if (loadHeld) {
            loadHeld = false;
            onLoaded();
        }
    }

    /** Pause: a load result that arrives from now on is held until resume. */
    public void c() {
        paused = true;
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            listener.b();
        }
        return super.performClick();
    }

    private void onLoaded() {
        if (destroyed) {
            return;
        }
        if (paused) {
            loadHeld = true;
        } else if (listener != null) {
            listener.a();
        }
    }
}
