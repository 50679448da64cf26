/*
 * Serves the app's own promoted apps as native ads. getAd walks AppConfig's list of type-2 app ids
 * in order, looks each id up in config.apps, and wraps the entry in an OurNativeAd. adCount is
 * refreshed only by getLimit, which load() calls after resetting the index. isReady therefore
 * compares the index with the count from the latest getLimit or load.
 */
package com.android.our;

import android.content.Context;
import android.view.View;

import com.core.AppConfig;
import com.core.ads.NativeAd;
import com.core.ads.NativeProvider;
import com.core.ads.view.NativeAdView;
import com.core.common.SdkEnv;

public class Native implements NativeProvider {

    private int adCount;
    private int adIndex;

    private String placementId;
	private String appId;
    
    @Override
    public void init(Context context, String appid, String placement, AppConfig.AdPosConfig.AdSlot slot) {
        adIndex = 0;
        this.placementId = placement;
        this.appId = appid;
    }

    @Override
    public NativeAd getAd() {
    	AppConfig config = AppConfig.getInstance();
    	// Valid only while adIndex is below the size of the type-2 list; isReady is the check for
    	// that.
    	int id = config.appIdsByType.get(2).get(adIndex).intValue();
        AppConfig.AppInfo ad = config.apps.get(id);

        adIndex++;
        
        return new OurNativeAd(this.placementId, this.appId, ad);
    }

    @Override
    public int getLimit() {
    	adCount = AppConfig.getInstance().countAppIds(2);
        return adCount;
    }

    @Override
    public boolean isReady() {
        // Before any getLimit or load, adCount is 0 and this returns false.
        return adIndex < adCount;
    }
    
    @Override
    public void load() {
    	adIndex = 0;
    	getLimit();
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
