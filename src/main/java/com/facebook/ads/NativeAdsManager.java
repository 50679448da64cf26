/*
 * Keeps one batch of native ads for a placement and tells a Listener when a batch is ready.
 * LoadCallback receives the loader's result and, for each entry, collects URLs from k() when ICON
 * is requested and from l() when IMAGE is requested. It passes them to com.facebook.ads.a.g.m.a
 * and builds a NativeAd in that call's callback. After every entry has called back, it replaces
 * the manager's ads list, sets adsLoaded and resets nextAdIndex. Loader errors go straight to
 * Listener.onAdError. The callback writes the manager's public fields directly.
 */
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.a.b.s;
import com.facebook.ads.a.c_2;
import com.facebook.ads.a.d_2;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class NativeAdsManager {
    public static final d_2 ADS_TYPE = d_2.ADS;
    public final List<NativeAd> ads;
    public final int adCount;
    public final Context context;
    /**
     * Nothing in this class advances it past 0.
     */
    public int nextAdIndex;
    public Listener listener;
    boolean adsLoaded;
    public boolean refreshStopped;
    public final String placementId;
    public com.facebook.ads.a.j loader;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.context = context;
        this.placementId = placementId;
        // adCount clamps a negative count to zero, and the list below is sized with the clamped count.
        this.adCount = Math.max(count, 0);
        this.ads = new ArrayList<>(this.adCount);
        // nextAdIndex starts at -1 until a load completes and resets it to 0.
        this.nextAdIndex = -1;
        this.adsLoaded = false;
        this.refreshStopped = false;
    }

    /**
     * Counts only the ads published by the last complete load; 0 before any load finishes.
     */
    public final int getLoadedCount() {
        return this.ads.size();
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    /**
     * Told of the loader's result: caches the media of each ad, then publishes the ads.
     */
    public static final class LoadCallback implements com.facebook.ads.a.j.a_2 {
        final NativeAdsManager manager;
        final EnumSet<NativeAd.b_2> mediaTypes;

        public LoadCallback(NativeAdsManager manager, EnumSet<NativeAd.b_2> mediaTypes) {
            this.manager = manager;
            this.mediaTypes = mediaTypes;
        }

        @Override
        public final void a(final List<s> list) {
            // Indexing by position keeps the loader's order even when the callbacks finish out of
            // order.
            final NativeAd[] ads = new NativeAd[list.size()];
            // A one-element array lets the anonymous callbacks share and increment a counter from
            // a captured final variable.
            final int[] loadedCount = new int[]{0};
            for (int i = 0; i < list.size(); i++) {
                s nativeAdData = list.get(i);
                // Capacity 2 fits one URL from k() and one from l().
                List<String> mediaUrls = new ArrayList<>(2);
                if (this.mediaTypes.contains(NativeAd.b_2.ICON) && nativeAdData.k() != null) {
                    mediaUrls.add(nativeAdData.k().a);
                }
                if (this.mediaTypes.contains(NativeAd.b_2.IMAGE) && nativeAdData.l() != null) {
                    mediaUrls.add(nativeAdData.l().a);
                }
                // The anonymous class needs an effectively final copy of i.
                final int index = i;
                com.facebook.ads.a.g.m.a(this.manager.context, mediaUrls, new com.facebook.ads.a.g.l() {
                    @Override
                    public final void a() {
                        ads[index] = new NativeAd(manager.context, list.get(index));
                        loadedCount[0] = loadedCount[0] + 1;
                        // Publishes only once every item has called back; an empty list never reaches
                        // this and never notifies the listener.
                        if (loadedCount[0] == list.size()) {
                            manager.adsLoaded = true;
                            // Clearing first means a new batch replaces the previous one instead
                            // of appending to it.
                            manager.ads.clear();
                            manager.nextAdIndex = 0;
                            for (NativeAd nativeAd : ads) {
                                // Empty slots are skipped, so the list holds only constructed ads.
                                if (nativeAd != null) {
                                    manager.ads.add(nativeAd);
                                }
                            }
                            if (manager.listener != null) {
                                manager.listener.onAdsLoaded();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public final void a(c_2 error) {
            // Leaves ads and nextAdIndex untouched, so any earlier batch stays available.
            if (this.manager.listener != null) {
                this.manager.listener.onAdError(error.a());
            }
        }
    }
}
