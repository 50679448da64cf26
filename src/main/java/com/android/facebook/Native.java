/*
 * Supplies Facebook native ads to the core native pool. init creates a NativeAdsManager from the
 * slot's id and count, then builds and starts its loader. getAd hands out the manager's ads in
 * turn, each wrapped in a FacebookNativeAd. requestCount counts getAd calls since the last load().
 * isReady compares that count with the manager's loaded count, so once as many ads as were loaded
 * have been taken, it reports false until load() resets the count.
 */
package com.android.facebook;

import android.content.Context;
import android.view.View;

import com.core.AppConfig;
import com.core.ads.NativeAd;
import com.core.ads.NativeProvider;
import com.core.ads.view.NativeAdView;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.a.f_2;

import java.util.EnumSet;

public class Native implements NativeProvider {

    private NativeAdsManager adsManager;

    String placementId;
    String appId;
    int requestCount;
    
    @Override
    public void init(Context context, String appid, String placement, AppConfig.AdPosConfig.AdSlot slot) {
        this.placementId = placement;
        this.appId = appid;
        // The manager uses the slot's id rather than the placement argument; placement and appid
        // are kept only to pass to the wrappers.
        this.adsManager = new NativeAdsManager(context, slot.id, slot.count);
        this.adsManager.listener = new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
            	SdkLog.log("Native#facebook ok: " + adsManager.getLoadedCount());
            }

            @Override
            public void onAdError(AdError error) {
            	SdkLog.log("Native#facebook error: " + error.g);
            }
        };

        // starts the request for the native ads
        NativeAdsManager manager = this.adsManager;
        EnumSet<com.facebook.ads.NativeAd.b_2> flags = com.facebook.ads.NativeAd.b_2.d;
        f_2 placementType = f_2.NATIVE_UNKNOWN;
        int adCount = manager.adCount;
        manager.loader = new com.facebook.ads.a.j(manager.context, manager.placementId, placementType, NativeAdsManager.ADS_TYPE, adCount);
        // When refreshStopped is set, the new loader's b flag is cleared and its pending d
        // runnable is removed from c before the request starts.
        if (manager.refreshStopped) {
            com.facebook.ads.a.j loader = manager.loader;
            loader.b = false;
            loader.c.removeCallbacks(loader.d);
        }
        // The callback is attached before a() starts the loader.
        manager.loader.e_3 = new NativeAdsManager.LoadCallback(manager, flags);
        manager.loader.a();
    }

    @Override
    public NativeAd getAd() {
    	// Counted even when no ad is available, so isReady turns false after as many calls as
    	// there are loaded ads.
    	requestCount++;
        // cycles through the loaded ads, wrapping a reused one in a new instance
        NativeAdsManager manager = adsManager;
        com.facebook.ads.NativeAd ad;
        if (manager.ads.size() == 0) {
            ad = null;
        } else {
            // With 3 ads loaded, indexes 0, 1 and 2 return the stored ads directly. Index 3 maps
            // back to ads[0] and is copied into a new NativeAd, index 4 to ads[1], and so on.
            int index = manager.nextAdIndex;
            manager.nextAdIndex = index + 1;
            ad = manager.ads.get(index % manager.ads.size());
            if (index >= manager.ads.size()) {
                ad = new com.facebook.ads.NativeAd(ad);
            }
        }
        try {
			// With no ads, ad is null and the NullPointerException from e() is caught and printed
			// here, so the returned wrapper holds null.
			ad.e();
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return new FacebookNativeAd(this.placementId, this.appId, ad);
    }

    @Override
    public int getLimit() {
        return adsManager.getLoadedCount();
    }

    @Override
    public boolean isReady() {
        return requestCount < adsManager.getLoadedCount();
    }
    
    @Override
    public void load() {
    	requestCount = 0;
    }
    
    @Override
    public View createView(int layout, boolean greenStyle, NativeAd ad, NativeAd.AdLoadListener listener) {
        return NativeAdView.bind(SdkEnv.env().context, layout, greenStyle, ad, listener);
    }
    
    @Override
    public void release(View view) {
        if (view instanceof NativeAdView) {
            ((NativeAdView) view).release();
        }
    }
}
