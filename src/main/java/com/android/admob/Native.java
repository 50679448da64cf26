/*
 * Serves a sized AdView as a native provider, paired with the AdmobNativeAd that getAd returns.
 * init builds both only when adSlot.id is longer than ten characters. The listener callbacks keep
 * loaded current, and the b() callback passes nativeAd to the listener that createView last
 * stored. release detaches the view and clears that listener.
 */
package com.android.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.core.AppConfig;
import com.core.ads.NativeAd;
import com.core.ads.NativeProvider;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Native implements NativeProvider {
    AdView adView;
    boolean loaded;

    AdmobNativeAd nativeAd;
    NativeAd.AdLoadListener listener;
    /**
     * Starts true, so the first isReady call returns true even before any ad has loaded.
     */
    boolean pendingImpression = true;

    @Override
    public void init(Context context, String id, String placement, AppConfig.AdPosConfig.AdSlot adSlot) {
        if (adSlot.id != null && adSlot.id.length() > 10) {
            nativeAd = new AdmobNativeAd(placement, id);
            adView = new AdView(context);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    SdkLog.log("Native#admob error: " + i);
                    loaded = false;
                }

                @Override
                public void a() {
                    SdkLog.log("Native#admob ok");
                    loaded = true;
                }

                @Override
                public void b() {
                    if (listener != null) {
                        listener.onAdLoaded(nativeAd);
                    }
                }
            });
            adView.setAdUnitId(adSlot.id);
            adView.setAdSize(new AdSize(SdkEnv.fixDp(adSlot.width), SdkEnv.fixDp(adSlot.height)));

            adView.loadAd((new AdRequest.Builder()).a());
            SdkLog.log("Native#admob start");
        } else {
            SdkLog.log("Native#admob id " + adSlot.id);
        }
    }

    @Override
    public NativeAd getAd() {
        return nativeAd;
    }

    @Override
    public int getLimit() {
        return loaded ? 1 : 0;
    }

    @Override
    public boolean isReady() {
        // Returns the flag and clears it, so only one call returns true until load re-arms it.
        boolean can = pendingImpression;
        pendingImpression = false;
        return can;
    }

    @Override
    public void load() {
        // Requests nothing. It only re-arms isReady, and does so only when the last callback
        // reported success.
        pendingImpression = loaded;
    }

    @Override
    public View createView(int layout, boolean greenStyle, NativeAd nativeAd, NativeAd.AdLoadListener listener) {
        this.listener = listener;
        // Every call returns the same AdView, or null when init skipped creating it.
        return adView;
    }

    @Override
    public void release(View view) {
        if (view instanceof AdView) {
            listener = null;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
                // Only a view just removed from a parent gets zero-size params; a view with no
                // parent keeps its own.
                view.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
            }
        }
    }
}
