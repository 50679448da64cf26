package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.a.d_2;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdsManager {
    public static final d_2 a = d_2.ADS;
    public final List<NativeAd> e;
    public final int d;
    public final Context b_3;
    public int f;
    public Listener g;
    boolean j;
    public boolean i;
    public final String c;
    public com.facebook.ads.a.j h;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.b_3 = context;
        this.c = placementId;
        // d clamps a negative count to zero, and the list below is sized with the clamped count.
        this.d = Math.max(count, 0);
        this.e = new ArrayList<>(this.d);
        // f starts at -1 until a load completes and resets it to 0.
        this.f = -1;
        this.j = false;
        this.i = false;
    }

    public final int a() {
        return this.e.size();
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
