/*
 * Carries a placement title and an ad unit id for Native, which builds it from its placement and
 * id arguments and returns it from getAd. getTitle and getBody hand these two strings back, and
 * every other getter yields null.
 */
package com.android.admob;

import android.view.View;
import android.widget.ImageView;

import com.core.ads.NativeAd;

/**
 * Native ad holding only a placement title and an ad unit id. Binding, release and image
 * loading do nothing.
 */
public final class AdmobNativeAd implements NativeAd {

    String title, adUnitId;

    public AdmobNativeAd(String title, String adUnitId) {
        this.title = title;
        this.adUnitId = adUnitId;
    }

    @Override
    public void bindView(View view, AdLoadListener adLoadListener) {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadIcon(ImageView iconView) {
    }

    @Override
    public void loadImage(ImageView adImage) {

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBody() {
        return adUnitId;
    }

    /**
     * Callers of this getter and the ones below must cope with null, because no value for them is
     * ever set.
     */
    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public String getStoreName() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }
}
