/*
 * Native network adapter contract: init binds the pool tag, key and slot; load fills ads; isReady
 * and getAd hand them out; getLimit signals availability.
 */
package com.core.ads;

import android.content.Context;
import android.view.View;

import com.core.AppConfig;

public interface NativeProvider {

    void init(Context context, String pos, String tag, AppConfig.AdPosConfig.AdSlot slot);

    void load();

    boolean isReady();

    int getLimit();

    NativeAd getAd();

    View createView(int layout, boolean greenStyle, NativeAd ad, NativeAd.AdLoadListener listener);

    void release(View view);
}
