package com.android.our;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.core.AppConfig;
import com.core.ads.FullAd;
import com.core.analytics.AnalyticsManager;
import com.core.common.SdkCache;
import com.core.common.SdkEnv;

import java.util.ArrayList;

/**
 * Fullscreen ad of "our" apps: the cover that ServerSync cached of the next app, in a full-screen
 * dialog on the top activity; a tap opens the app's store page.
 */
public class Full implements FullAd {

    /**
     * Index into the app id list. It increases on every show and is taken modulo the list size.
     */
    private int next;
    private Dialog dialog;

    /**
     * Closes a dialog that is still open.
     */
    @Override
    public void destroy(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Nothing to request: the covers come with the server sync.
     */
    @Override
    public void load(Context context, String id) {
        // Only restarts the rotation, so the next show begins at the first app id again.
        next = 0;
    }

    @Override
    public boolean isValid(String tag) {
        // The tag is ignored. This returns true while the config holds any app id of kind 1.
        return AppConfig.getInstance().countAppIds(1) > 0;
    }

    @Override
    public void show(String tag) {
        AppConfig config = AppConfig.getInstance();
        ArrayList<Integer> ids = config.getAppIds(1);
        // Call only while isValid is true: with no ids the modulo divides by zero. With 3 ids,
        // successive shows take indices 0, 1, 2, 0.
        final AppConfig.AppInfo app = config.apps.get(ids.get(next++ % ids.size()));
        Activity top = SdkEnv.getActivity();

        // Needs an activity on top, since the dialog window belongs to it.
        final Dialog dialog = new Dialog(top, R.style.DialogStyle);
        dialog.setContentView(R.layout.android_sdk_ad_start);
        View root = dialog.getWindow().getDecorView();
        ImageView cover = (ImageView) root.findViewWithTag("ad_image");
        cover.setImageURI(Uri.parse(SdkCache.cache().makeUri(app.cover, true)));
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkEnv.openPlayStore(app.getLink(), "fullAd");
                AnalyticsManager.getInstance().trackEvent("full", "click", app.action + app.packageName, 1);
                // The dialog closes after the store is opened and the click is tracked.
                dialog.dismiss();
            }
        });
        root.findViewWithTag("ad_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Only the latest dialog is kept, so destroy can close just the most recent show.
        this.dialog = dialog;
        // Tracked after the dialog is shown. The label joins action and package name with no
        // separator.
        AnalyticsManager.getInstance().trackEvent("full", "show", app.action + app.packageName, 1);
    }
}
