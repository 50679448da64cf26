/*
 * Keeps banner adapters by tag and a single FrameLayout container that is placed on the current
 * activity's decor view. showBanner detaches and clears the container, adds the first ready banner
 * for the tag (falling back to "default"), and re-attaches the container with a gravity chosen
 * from a position code. removeBanners detaches and empties it. attachBanner lets an adapter add
 * its view later, but only while the container is on screen and still empty.
 */
package com.core.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.core.common.SdkEnv;

import java.util.ArrayList;
import java.util.HashMap;

public final class BannerManager {
    public HashMap<String, ArrayList<BannerAd>> banners;
    /**
     * Package-private; assigned by AdManager.init only when some banner tag exists, and showBanner
     * returns early while it is null.
     */
    FrameLayout container;

    public final void attachBanner(BannerAd banner) {
        // Requires the container to be attached and empty, so a banner that loads late fills an
        // empty slot instead of stacking on one already shown.
        if (container != null && container.getParent() != null && container.getChildCount() == 0) {
            View view = banner.getView();
            container.addView(view);
        }
    }

    public final void removeBanners() {
        try {
            if (container != null) {
                if (container.getParent() != null) {
                    ViewGroup vg = (ViewGroup) container.getParent();
                    vg.removeView(container);
                }
                container.removeAllViews();
            }
        } catch (Exception | Error e) {
           e.printStackTrace();
        }
    }

    public BannerManager() {
        banners = new HashMap<>();
    }

    public final void showBanner(String tag, int pos) {
        Activity top = SdkEnv.getActivity();
        if (top == null || container == null) {
            return;
        }

        // Detaching first is needed because adding a view that still has a parent throws
        // IllegalStateException in root.addView.
        removeBanners();

        // An unknown tag falls back to the "default" list, and only the first ready ad in that
        // list is added.
        ArrayList<BannerAd> applicable = banners.containsKey(tag) ? banners.get(tag) : banners.get("default");
        for (BannerAd ad : applicable) {
            if (ad.isReady()) {
                View view = ad.getView();
                container.addView(view);
                break;
            }
        }

        // Casts the decor view to FrameLayout so that FrameLayout.LayoutParams gravity applies.
        FrameLayout root = (FrameLayout)top.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Codes 1, 3 and 6 place the container top-left, top-centre and top-right; codes 2, 4 and
        // 7 place it at the bottom; 5 centres it; any other code keeps the LayoutParams' default
        // gravity.
        switch (pos) {
            case 1:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case 6:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case 2:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case 7:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 5:
                params.gravity = Gravity.CENTER;
                break;
        }
        // The container is attached even when no banner was ready, which is the state in which
        // attachBanner can fill it later.
        root.addView(container, params);
    }
}
