package com.android.client;

import com.core.ads.NativeAd;

/**
 * A native ad as the game's listeners receive it.
 */
public final class ClientNativeAd {

    public final NativeAd nativeAd;

    /**
     * Stores the ad exactly as passed; listeners reach it through the public field.
     */
    public ClientNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public interface NativeAdClickListener {
        void onNativeAdClicked(ClientNativeAd ad);
    }

    public interface NativeAdScrollListener {
        void onNativeAdScrolled(float offset);
    }
}
