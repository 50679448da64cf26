/*
 * Presents one AppConfig.AppInfo entry as a core NativeAd, with getters returning its fields and
 * images loaded from local cache URIs. bindView sends a show event and installs a click handler
 * that opens the store link, sends a click event and notifies the listener. The bound view is held
 * through a weak reference, so release can remove the handler without keeping the view alive.
 */
package com.android.our;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.core.AppConfig;
import com.core.ads.NativeAd;
import com.core.analytics.AnalyticsManager;
import com.core.common.SdkCache;
import com.core.common.SdkEnv;

import java.lang.ref.WeakReference;

public final class OurNativeAd implements NativeAd {
	
	String adType;
    String placement;
    
    AppConfig.AppInfo adData;
    
    WeakReference<View> viewRef;

    /**
     * our.Native passes its placement as type and its app id as placement.
     */
    public OurNativeAd(String type, String placement, AppConfig.AppInfo ad) {
        this.adType = type;
        this.placement = placement;
        this.adData = ad;
    }
    
    @Override
    public final String getTitle() {
        return adType;
    }

    @Override
    public final String getBody() {
    	return adData.desc;
    }

    @Override
    public final String getCallToAction() {
        // The call to action is the app's action as text, not a label.
        return String.valueOf(adData.action);
    }

    @Override
    public final String getAdvertiser() {
        // The advertiser slot carries the app's url field.
        return adData.url;
    }

    @Override
    public final String getIconUrl() {
        return adData.icon;
    }

    @Override
    public final String getImageUrl() {
        return adData.banner;
    }

    @Override
    public final void loadIcon(ImageView view) {
        // Images come from the local cache, where ServerSync stored them under their urls.
        view.setImageURI(Uri.parse(SdkCache.cache().makeUri(adData.icon, true)));
    }

    @Override
    public final void loadImage(ImageView view) {
        // Same cache lookup as loadIcon, keyed by the banner url instead of the icon url.
        view.setImageURI(Uri.parse(SdkCache.cache().makeUri(adData.banner, true)));
    }

    @Override
    public final String getStoreName() {
        return adData.name;
    }

    @Override
    public final void bindView(View view, final AdLoadListener listener) {
        // Each bind overwrites this reference, so release only reaches the view from the latest
        // bind.
        viewRef = new WeakReference<>(view);
        
        // A show event is sent on every bind, labelled with the action joined to the package.
        AnalyticsManager.getInstance().trackEvent("native", "show", adData.action + adData.packageName, 1);
        
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On each click the store link opens and a click event is sent. The listener's
				// onAdLoaded then serves as the click notification, if a listener was given.
				SdkEnv.openPlayStore(adData.getLink(), "nativeAd");
				AnalyticsManager.getInstance().trackEvent("native", "click", adData.action + adData.packageName, 1);
				
				if (listener != null)
					listener.onAdLoaded(OurNativeAd.this);
			}
        });
    }

    @Override
    public final void release() {
    	// Does nothing if no view was bound or it has already been collected. Otherwise the
    	// handler is removed and the reference dropped, so a second release does nothing.
    	if (viewRef != null && viewRef.get() != null) {
    		viewRef.get().setOnClickListener(null);
    		viewRef.clear();
    		viewRef = null;
    	}
    }
    
}
