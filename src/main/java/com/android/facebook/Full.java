/*
 * Drives a Facebook interstitial for the core FullAd interface. load stores the context and
 * placement, then builds a new InterstitialAd with a listener and starts its request. show acts on
 * the ad when its b flag is set, or else passes AdError.e to the listener. Either way, show then
 * builds and requests a fresh ad. isValid reports the b flag and restarts the request when it is
 * false.
 */
package com.android.facebook;

import android.content.Context;

import com.core.ads.FullAd;
import com.core.ads.TagEvent;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Full implements FullAd {

	Context context;
	String placementId;
	InterstitialAd interstitial;
	
	@Override
	public void destroy(Context context) {
		
	}
	
	@Override
	public void load(Context context, final String placementId) {
		this.context = context;
		this.placementId = placementId;
		
		loadAd();
	}

	private void loadAd() {
		// Null or short placements skip creation and leave any earlier interstitial in the field
		// unchanged.
		if (placementId == null || placementId.length() <= 5)
			return;
		
		interstitial = new InterstitialAd(this.context, placementId);
		interstitial.d = new InterstitialAdListener() {
			@Override
			public void b(Ad ad) {
				try {
					// An exception thrown by a() on the ad is printed here instead of escaping the
					// callback.
					ad.a();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void a(Ad ad) {
				SdkLog.log("Full#facebook ok");
				// Each call of this callback records a "show" event tagged "facebook".
				SdkEnv.sendEvent(new TagEvent("facebook"), "show", true);
			}

			@Override
			public void a(AdError error) {
				SdkLog.log("Full#facebook error: " + error.g);
			}

			@Override
			public void a() {
				// do nothing
			}

		};

		SdkLog.log("Full#facebook start...");
		interstitial.b();
	}

	@Override
	public void show(String placement) {
		InterstitialAd ad = this.interstitial;
		if (!ad.b) {
			// not loaded yet: report the failure to the listener
			if (ad.d != null) {
				ad.d.a(AdError.e);
			}
		} else {
			ad.a.c();
			ad.c = true;
			ad.b = false;
		}
		
		// Runs on both branches, so after each show the field holds a new instance with its
		// request started, unless the placement is too short.
		loadAd();
	}

	@Override
	public boolean isValid(String placement) {
		boolean ret = false;
		if (interstitial != null) {
			// A false result also calls b() on the same instance, so each poll of isValid repeats
			// the request; an exception there is printed and the result stays false.
			if (interstitial.b)
				ret = true;
			else {
				try {
					interstitial.b();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return ret;
	}

	public void destroy() {
		if (interstitial != null) {
			interstitial.a();
			interstitial = null;
		}
	}

}
