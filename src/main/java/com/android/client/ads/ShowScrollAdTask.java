/*
 * Adds a scroll native ad to the activity's decor view, placed vertically at a percent of screen
 * height. It first removes any earlier view under the same native_scroll_ tag, and does nothing
 * without an activity or a view from createScrollNativeAd.
 */
package com.android.client.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.R;
import com.core.common.SdkEnv;

/** Показатьб видимуб рекламу */
public final class ShowScrollAdTask implements Runnable {

    final String name;
    final int style, leftPercent, topPercent;

    public ShowScrollAdTask(String name, int left, int top) {
        this.name = name;
        this.style = 2;
        this.leftPercent = left;
        this.topPercent = top;
    }

    @Override
    public void run() {
        if (SdkEnv.getActivity() != null) {
            View view = NativeAdManager.createScrollNativeAd(name, style, R.layout.native_ad_common,  R.layout.native_ad_scroller_view, null, null);
            if (view != null) {

                FrameLayout root = (FrameLayout) SdkEnv.getActivity().getWindow().getDecorView();
                View nativeAdView = root.findViewWithTag("native_scroll_" + name);
                if (nativeAdView != null) {
                    root.removeView(nativeAdView);
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin is a percent of screen height with no centring; for example, top 25
                // on a 2000-pixel-high screen gives 500. The view spans the full width.
                params.topMargin = (int) (topPercent * (SdkEnv.env().screenHeight / 100f));
                view.setTag("native_scroll_" + name);

                root.addView(view, params);
            }
        }
    }
}
