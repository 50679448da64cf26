/*
 * Wraps an AdView as a BannerAd. init builds the view and requests an ad. The listener's a()
 * callback sets loaded and then hands this banner to the BannerManager, so the manager receives it
 * only after that callback. pause, resume and destroy forward to the AdView when one exists.
 */
package com.android.admob;

import android.content.Context;
import android.view.View;

import com.core.ads.BannerAd;
import com.core.ads.BannerManager;
import com.core.common.SdkLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Banner implements BannerAd {
    AdView adView;
    /**
     * Set by the listener's a() callback and never reset, so isReady stays true from then on,
     * destroy included.
     */
    boolean loaded;

    @Override
    public void init(Context context, String id, final BannerManager manager) {
        // A null or short id leaves adView null, so getView returns null and pause, destroy and
        // resume do nothing.
        if (id != null && id.length() > 10) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.a);
            adView.setAdUnitId(id);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    SdkLog.log("Banner#admob error: " + i);
                }

                @Override
                public void a() {
                    SdkLog.log("Banner#admob ok");
                    loaded = true;

                    // loaded is set before attachBanner, so the manager already sees isReady as
                    // true when it gets the banner.
                    manager.attachBanner(Banner.this);
                }
            });
            adView.loadAd(new AdRequest.Builder().a());
        }
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    public void pause() {
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public void destroy(Context context) {
        if (adView != null) {
            adView.a();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.b();
        }
    }
}
