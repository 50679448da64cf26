/*
 * Wraps a Facebook AdView as a 320x50 banner for the BannerManager. init builds the view, installs
 * a listener and starts the request. The listener's success callback marks the banner loaded and
 * hands it to the manager. isReady reports that loaded flag, which only the listener callbacks
 * write.
 */
package com.android.facebook;

import android.content.Context;
import android.view.View;

import com.core.ads.BannerAd;
import com.core.ads.BannerManager;
import com.core.common.SdkLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.a.i;

public class Banner implements BannerAd {

	AdView bannerView;
	boolean loaded;
	
	@Override
	public void init(Context context, String placement, final BannerManager manager) {
		// A null placement, or one of five characters or fewer, leaves bannerView null and loaded
		// false, so getView returns null and isReady stays false.
		if (placement == null || placement.length() <= 5)
			return;

		this.bannerView = new AdView(context, placement, AdSize.BANNER_320_50);
		this.bannerView.setAdListener(new AdListener() {

			@Override
			public void a(Ad ad) {
				SdkLog.log("Banner#facebook ok");
				// Set before attachBanner so the manager already sees isReady as true when it
				// receives this banner.
				loaded = true;
				manager.attachBanner(Banner.this);
			}

			@Override
			public void a(AdError error) {
				SdkLog.log("Banner#facebook error: " + error.g);
				loaded = false;
			}

			@Override
			public void a() {
				// do nothing
			}
		});

		// the first request starts the load, later ones restart it
		AdView view = this.bannerView;
		if (!view.b) {
			view.a.b();
			view.b = true;
		} else if (view.a != null) {
			i controller = view.a;
			controller.f();
			controller.b();
		}
	}

	@Override
	public View getView() {
		return this.bannerView;
	}
	
	public void release() {

	}

	@Override
	public boolean isReady() {
		return loaded;
	}

	@Override
	public void destroy(Context context) {

	}

	public void destroy() {
		if (bannerView != null) {
			bannerView.a();
			bannerView = null;
		}
	}
}
