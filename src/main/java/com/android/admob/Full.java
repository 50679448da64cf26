/*
 * Loads an interstitial for the id given to load and keeps the context and id so later calls can
 * build a fresh InterstitialAd. show calls a() on the current instance and at once starts a new
 * load, which replaces the field. isValid reports readiness and may re-request on the existing
 * instance. The id arguments of show and isValid are ignored.
 */
package com.android.admob;

import android.content.Context;

import com.core.ads.FullAd;
import com.core.ads.TagEvent;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Full implements FullAd {

    InterstitialAd interstitialAd;

    String adId;
    Context context;

    @Override
    public void destroy(Context context) {
    }

    @Override
    public void load(Context context, String id) {
        this.context = context;
        this.adId = id;
        loadAd();
    }

    private void loadAd() {
        // A null id, or one of ten characters or fewer, skips creation and leaves interstitialAd
        // as it was; the id is only logged.
        if (this.adId != null && this.adId.length() > 10) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(this.adId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    SdkLog.log("Full#admob error: " + i);
                }

                @Override
                public void a() {
                    SdkLog.log("Full#admob ok");

                    SdkEnv.sendEvent(new TagEvent("admob"), "show", true);
                }
            });
            SdkLog.log("Full#admob start...");
            interstitialAd.loadAd((new AdRequest.Builder()).a());
        } else {
            SdkLog.log("Full#admob id " + adId);
        }
    }

    @Override
    public void show(String id) {
        interstitialAd.a();
        loadAd();
    }

    @Override
    public boolean isValid(String id) {
        boolean loaded = false;
        if (interstitialAd != null) {
            // The result is true only when interstitialAd.a.a() is true. Otherwise a new request
            // goes out unless interstitialAd.a.b() is true, and the result is still false.
            if (interstitialAd.a.a()) {
                loaded = true;
            } else if (!interstitialAd.a.b()) {
                interstitialAd.loadAd((new AdRequest.Builder()).a());
            }
        }
        return loaded;
    }

    public void reset() {

    }
}
