/*
 * Adapts a Facebook native ad to the core NativeAd interface. The text and image getters read the
 * wrapped ad and return null whenever its b() check is false. bindView hands the view to the ad
 * and installs two listeners: one logs events, the other forwards to the caller's AdLoadListener.
 * release clears those listeners and then calls e() on the ad.
 */
package com.android.facebook;

import android.view.View;
import android.widget.ImageView;

import com.core.ads.NativeAd;
import com.core.common.SdkLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;

import java.util.ArrayList;

public final class FacebookNativeAd implements NativeAd {
    String adType;
    String placementId;
    com.facebook.ads.NativeAd nativeAd;

    /**
     * Native.getAd passes its placement as type and its app id as id.
     */
    public FacebookNativeAd(String type, String id, com.facebook.ads.NativeAd ad) {
        this.adType = type;
        this.placementId = id;
        this.nativeAd = ad;
    }

    /**
     * The title returns the type given to the constructor, the key the pool finds the provider
     * by; the body is the ad's text.
     */
    @Override
    public final String getTitle() {
        return adType;
    }

    @Override
    public final String getBody() {
        return !nativeAd.b() ? null : nativeAd.d.r();
    }

    @Override
    public final String getCallToAction() {
        return !nativeAd.b() ? null : nativeAd.a;
    }

    @Override
    public final String getAdvertiser() {
        return !nativeAd.b() ? null : nativeAd.d.m();
    }

    @Override
    public final String getIconUrl() {
        return !nativeAd.b() ? null : nativeAd.d.n();
    }

    @Override
    public final String getImageUrl() {
        return !nativeAd.b() ? null : nativeAd.d.o();
    }

    @Override
    public final void loadIcon(ImageView view) {
        // Unlike loadImage, the icon source comes from c() with no b() check in front of it.
        com.facebook.ads.NativeAd.a(nativeAd.c(), view);
    }

    @Override
    public final void loadImage(ImageView view) {
        com.facebook.ads.NativeAd.a(!nativeAd.b() ? null : nativeAd.d.k(), view);
    }

    @Override
    public final String getStoreName() {
        return !nativeAd.b() ? null : nativeAd.d.p();
    }
    
    @Override
    public final void bindView(View view, final AdLoadListener listener) {
    	// The same list instance goes to both calls below, in this order.
    	ArrayList<View> viewList = new ArrayList<View>();
        nativeAd.a(viewList, view);
        nativeAd.a(view, viewList);
        
        // Both listeners are replaced on every bind, so only the latest bind's callbacks and
        // AdLoadListener remain attached.
        nativeAd.c = new ImpressionListener() {
			@Override
			public void a(Ad ad) {
				SdkLog.log("NativeAd#facebook showing: " + ad.toString());
			}
        };
        
        nativeAd.b = new AdListener() {
			@Override
			public void a(Ad ad) {
				SdkLog.log("NativeAd#facebook loaded: " + ad);
			}

			@Override
			public void a(AdError error) {
				SdkLog.log("NativeAd#facebook error: " + error.g);
			}

			// Only this callback reaches the caller, and it passes this wrapper rather than the
			// SDK ad; the other two callbacks only log.
			@Override
			public void a() {
				if (listener != null)
					listener.onAdLoaded(FacebookNativeAd.this);
			}
        	
        };
    }

    @Override
    public final void release() {
    	// Listeners are cleared before the views are unregistered so no further callbacks reach the
    	// bound listener.
    	nativeAd.b = null;
    	nativeAd.c = null;
    	nativeAd.e();
    }

}
