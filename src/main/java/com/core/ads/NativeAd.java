package com.core.ads;

import android.view.View;
import android.widget.ImageView;

/**
 * One loaded native ad: its display fields, image loading and its release from a view.
 */
public interface NativeAd {

    void bindView(View container, AdLoadListener listener);

    /**
     * Callback passed into bindView and view creation.
     */
    interface AdLoadListener {

        void onAdLoaded(NativeAd ad);
    }

    String getAdvertiser();
    String getTitle();
    String getBody();

    String getStoreName();
    String getImageUrl();

    String getIconUrl();
    String getCallToAction();

    void loadIcon(ImageView view);

    void loadImage(ImageView view);

    void release();
}
