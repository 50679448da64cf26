package com.facebook.ads.a.b;

import com.facebook.ads.NativeAd;

/**
 * Stand-in for the Facebook Audience Network SDK's internal com.facebook.ads.a.b.s, written from
 * the project's calls: the data of one native ad. Every string is derived from the placement id and
 * the ad's index in its load, e.g. title {@code "Advertiser <placement>#<index>"}; urls use the
 * reserved {@code .invalid} domain and are never fetched.
 */
public final class s {
    private final String title;
    private final String body;
    private final String iconUrl;
    private final String imageUrl;
    private final String storeName;
    private final String callToAction;

    public s(String placementId, int index) {
        String name = placementId + "#" + index;
        String url = "https://ads.invalid/" + placementId + "/" + index;
        this.title = "Advertiser " + name;
        this.body = "About " + name;
        this.iconUrl = url + "/icon.png";
        this.imageUrl = url + "/image.png";
        this.storeName = "Store " + name;
        this.callToAction = "Install " + name;
    }

    /** The cover image. */
    public NativeAd.Image k() {
        return new NativeAd.Image(imageUrl);
    }

    /** The icon. */
    public NativeAd.Image l() {
        return new NativeAd.Image(iconUrl);
    }

    /** The advertiser name (title). */
    public String m() {
        return title;
    }

    /** The icon url. */
    public String n() {
        return iconUrl;
    }

    /** The cover image url. */
    public String o() {
        return imageUrl;
    }

    /** The store name. */
    public String p() {
        return storeName;
    }

    /** The call to action text. */
    public String q() {
        return callToAction;
    }

    /** The body text. */
    public String r() {
        return body;
    }
}
