/*
 * Builds a full-size view for one NativeAd. bind inflates the given layout, fills whichever tagged
 * image and text views the layout has from the ad, and picks the action button style. It then lets
 * the ad bind itself to the view with the load listener. The ad is kept so release can free it
 * once; after that the view holds no ad.
 */
package com.core.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.ads.NativeAd;

public final class NativeAdView extends FrameLayout {

    NativeAd ad;

    private NativeAdView(Context context) {
        super(context);
    }

    public static NativeAdView bind(final Context context, int resId, boolean greenStyle, final NativeAd ad, NativeAd.AdLoadListener listener) {
        final NativeAdView view = new NativeAdView(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(resId, view, true);

        // Every tagged view is optional, and a layout lacking one skips that field. ad_image and
        // ad_icon are loaded by the ad itself; the three text tags get the advertiser, the call to
        // action and the body.
        ImageView img = (ImageView) view.findViewWithTag("ad_image");
        if (img != null) {
            ad.loadImage(img);
        }
        img = ((ImageView) view.findViewWithTag("ad_icon"));
        if (img != null) {
            ad.loadIcon(img);
        }

        TextView text = (TextView) view.findViewWithTag("ad_title");
        if (text != null) {
            text.setText(ad.getAdvertiser());
        }

        text = (TextView) view.findViewWithTag("ad_subtitle");
        if (text != null) {
            text.setText(ad.getCallToAction());
        }

        text = (TextView) view.findViewWithTag("ad_desc");
        if (text != null) {
            text.setText(ad.getBody());
        }

        // With an "ac_action_green" view in the layout, greenStyle picks which of the two action views
        // is shown and the other is made INVISIBLE, so it keeps its space; without it only
        // "ad_action" is used.
        View btn = view.findViewWithTag("ad_action");
        View greenButton = view.findViewWithTag("ac_action_green");
        if (greenButton == null) {
            // The action text is the ad's store name and is only set when the found view is a
            // TextView; a view of any other type stays as inflated.
            if (btn instanceof TextView) {
                btn.setVisibility(View.VISIBLE);
                ((TextView) btn).setText(ad.getStoreName());
            }
        } else if (greenStyle) {
            if (btn != null) {
                btn.setVisibility(View.INVISIBLE);
            }
            if (greenButton instanceof TextView) {
                greenButton.setVisibility(View.VISIBLE);
                ((TextView) greenButton).setText(ad.getStoreName());
            }
        } else {
            greenButton.setVisibility(View.INVISIBLE);
            if (btn instanceof TextView) {
                btn.setVisibility(View.VISIBLE);
                ((TextView) btn).setText(ad.getStoreName());
            }
        }

        // Binding happens after the fields are filled, and the ad is stored so release can reach
        // it later.
        ad.bindView(view, listener);
        view.ad = ad;

        return view;
    }

    /**
     * Releases the ad at most once: the field is cleared, so later calls do nothing.
     */
    public final void release() {
        if (ad != null) {
            ad.release();
            ad = null;
        }
    }
}
