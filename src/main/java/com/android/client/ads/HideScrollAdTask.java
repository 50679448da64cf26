/*
 * Removes from the decor view the view tagged native_scroll_ plus name, which is the tag
 * ShowScrollAdTask gives the view it adds. It does nothing when there is no activity or no such
 * view.
 */
package com.android.client.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.core.common.SdkEnv;

/** скрыть рекламу */
public final class HideScrollAdTask implements Runnable {

    final String name;

    public HideScrollAdTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        if (SdkEnv.getActivity() != null) {
            FrameLayout root = (FrameLayout) SdkEnv.getActivity().getWindow().getDecorView();
            View nativeAdView = root.findViewWithTag("native_scroll_" + name);
            if (nativeAdView != null) {
                root.removeView(nativeAdView);
            }
        }
    }
}
