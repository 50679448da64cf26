/*
 * Static helpers between the client and AdManager. destroyAll walks the banner, full-screen and
 * video ad maps and calls destroy on each entry. The create methods fetch ad views from AdManager
 * and adapt its load callback to the client listener types. removeBanner drops a tagged banner
 * from the decor view.
 */
package com.android.client.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.client.ClientNativeAd;
import com.core.ads.AdManager;
import com.core.ads.AdNetwork;
import com.core.ads.BannerAd;
import com.core.ads.BannerManager;
import com.core.ads.FullAd;
import com.core.ads.NativeAd;
import com.core.ads.view.AdCarouselView;
import com.core.common.SdkEnv;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public final class NativeAdManager {

    public static void destroyAll(Activity activity) {
        AdManager adManager = AdManager.getInstance();

        BannerManager bannerManager = adManager.banners;
        Set<String> slot = bannerManager.banners.keySet();

        // Banner and full ads get the application context, while video networks get the activity
        // itself. The maps are only walked, never cleared, so entries stay registered after
        // destroyAll.
        for (String k : slot) {
            ArrayList<BannerAd> items = bannerManager.banners.get(k);
            for (BannerAd banner : items) {
                banner.destroy(activity.getApplicationContext());
            }
        }

        Collection<HashMap<String, FullAd>> fulls = adManager.fullAds.adsByTag.values();
        for (HashMap<String, FullAd> map : fulls) {
            for (FullAd f : map.values()) {
                f.destroy(activity.getApplicationContext());
            }
        }

        Collection<ArrayList<AdNetwork>> rewarded = adManager.videoAds.map.values();
        for (ArrayList<AdNetwork> list : rewarded) {
            for (AdNetwork rewardedAd : list) {
                rewardedAd.destroy(activity);
            }
        }
    }


    public static View createNativeAd(String placement, int style, int layout, final ClientNativeAd.NativeAdClickListener listener) {
        // Each onAdLoaded callback wraps the ad in a new ClientNativeAd and hands it to
        // onNativeAdClicked. A null listener makes the callback a no-op, and the returned view
        // comes straight from AdManager.
        return AdManager.obtainBannerView(placement, style, layout, new NativeAd.AdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                if (listener != null) {
                    listener.onNativeAdClicked(new ClientNativeAd(nativeAd));
                }
            }
        });
    }

    /**
     * Works like createNativeAd but also passes the carousel layout and forwards scroll deltas. Either listener
     * may be null.
     */
    public static View createScrollNativeAd(String placement, int style, int layout, int carouselLayout, final ClientNativeAd.NativeAdClickListener listener, final ClientNativeAd.NativeAdScrollListener scrollListener) {
        return AdManager.obtainAdView(placement, style, layout, carouselLayout, new NativeAd.AdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                if (listener != null) {
                    listener.onNativeAdClicked(new ClientNativeAd(nativeAd));
                }
            }
        }, new AdCarouselView.ScrollListener() {
            @Override
            public void onScroll(float delta) {
                if (scrollListener != null) {
                    scrollListener.onNativeAdScrolled(delta);
                }
            }
        });

    }

    public static void removeBanner(String name)
    {
        if (SdkEnv.getActivity() != null) {
            // The decor view is cast to FrameLayout, the same root that ShowScrollAdTask adds to.
            FrameLayout decor = (FrameLayout) SdkEnv.getActivity().getWindow().getDecorView();
            // Looks only for the native_banner_ tag, so scroll ads tagged native_scroll_ are
            // untouched. Without an activity or a match, nothing happens.
            View bannerView = decor.findViewWithTag("native_banner_" + name);
            if (bannerView != null) {
                decor.removeView(bannerView);
            }
        }
    }
}
