package com.facebook.ads;

import com.facebook.ads.a.b.s;
import com.facebook.ads.a.c_2;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public final class NativeAdsManager$1 implements com.facebook.ads.a.j.a_2 {
    final NativeAdsManager val$b;
    final EnumSet val$a;

    public NativeAdsManager$1(NativeAdsManager adLoader, EnumSet adTypes) {
        this.val$b = adLoader;
        this.val$a = adTypes;
    }

    @Override
    public final void a(List<s> list) {
        // Ads are stored by index so the final list keeps the input order even when media loads
        // finish out of order.
        final NativeAd[] ads = new NativeAd[list.size()];
        // One-element arrays let the anonymous callback change shared state from inside the
        // closure.
        final int[] loadedCount = new int[]{0};
        final List adDataList = list;
        final NativeAd[] loadedAds = ads;
        final int[] counter = loadedCount;
        for (int i = 0; i < list.size(); i++) {
            s nativeAdData = (s) adDataList.get(i);
            List mediaUrls = new ArrayList(2);
            if (this.val$a.contains(NativeAd.b_2.ICON) && nativeAdData.k() != null) {
                mediaUrls.add(nativeAdData.k().a);
            }
            if (this.val$a.contains(NativeAd.b_2.IMAGE) && nativeAdData.l() != null) {
                mediaUrls.add(nativeAdData.l().a);
            }
            final int index = i;
            com.facebook.ads.a.g.m.a(this.val$b.b_3, mediaUrls, new com.facebook.ads.a.g.l() {
                @Override
                public final void a() {
                    loadedAds[index] = new NativeAd(NativeAdsManager$1.this.val$b.b_3, (s) adDataList.get(index));
                    counter[0] = counter[0] + 1;
                    // Publishes only once every item has called back; an empty list never reaches
                    // this and never notifies g.
                    if (counter[0] == adDataList.size()) {
                        NativeAdsManager$1.this.val$b.j = true;
                        // Replaces any earlier results instead of appending to them.
                        NativeAdsManager$1.this.val$b.e.clear();
                        NativeAdsManager$1.this.val$b.f = 0;
                        for (NativeAd nativeAd : loadedAds) {
                            // Skips slots that were never filled.
                            if (nativeAd != null) {
                                NativeAdsManager$1.this.val$b.e.add(nativeAd);
                            }
                        }
                        if (NativeAdsManager$1.this.val$b.g != null) {
                            NativeAdsManager$1.this.val$b.g.onAdsLoaded();
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void a(c_2 error) {
        if (this.val$b.g != null) {
            this.val$b.g.onAdError(error.a());
        }
    }
}
