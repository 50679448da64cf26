/*
 * Banner adapter contract: AdManager instantiates implementations reflectively and calls init, and
 * BannerManager shows getView once isReady.
 */
package com.core.ads;

import android.content.Context;
import android.view.View;

public interface BannerAd {

    void init(Context context, String id, BannerManager manager);

    void destroy(Context context);

    boolean isReady();

    View getView();
}
