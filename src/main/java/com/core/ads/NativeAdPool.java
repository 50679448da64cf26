/*
 * Keeps one native ad pool per tag in a static map. init reads the tag's AdPosConfig (order, page
 * mode, maximum count, style flag and slots) and reflectively creates a provider for each slot,
 * plus "our". AdManager's helpers read order, cursor, natives and showCount directly. createView
 * tags each view with a key, which release later uses to route the view back to its provider.
 */
package com.core.ads;

import android.content.Context;
import android.view.View;

import com.core.AppConfig;
import com.core.common.SdkLog;

import java.util.HashMap;

public final class NativeAdPool {

    String[] order;
    int pageMode;
    int showCount;
    HashMap<String, NativeProvider> natives;
    Context context;
    private boolean greenStyle;
    /**
     * Pools are created on demand by getPool and never removed; getPool is synchronized so that a
     * tag maps to a single pool.
     */
    private static HashMap<String, NativeAdPool> pools = new HashMap<>();
    private final String ourTag = "our";
    /**
     * Next index into order for obtainBannerView's round-robin; it carries over between calls.
     */
    int cursor;

    public NativeAdPool() {}

    public static synchronized NativeAdPool getPool(String tag) {
        NativeAdPool ret;
        if (!pools.containsKey(tag)) {
            ret = new NativeAdPool();
            pools.put(tag, ret);
        } else {
            ret = pools.get(tag);
        }
        return ret;
    }

    public final void init(Context context, String tag, AppConfig.AdPosConfig config) {
        natives = new HashMap<>();
        this.context = context;

        try {
            this.pageMode = config.hide;
            // Entries are trimmed so that " b" matches the key "b". If the config throws partway
            // through, the fields already set remain and later ones keep their defaults.
            order = config.order.split(",");
            for (int i = 0; i < order.length; i++) {
                order[i] = order[i].trim();
            }

            greenStyle = config.greenStyle;
            showCount = config.maxCount;
            for (AppConfig.AdPosConfig.AdSlot slot : config.slots) {
                String key = slot.key;
                createNative(context, tag, key, slot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try block so that "our" is created even when config parsing fails; it
        // replaces any slot provider that was also keyed "our".
        createNative(context, tag, ourTag, null);
    }

    private void createNative(Context context, String tag, String key, AppConfig.AdPosConfig.AdSlot slot) {
        try {
            // A key maps to the class com.android.<key>.Native, which needs a no-argument
            // constructor; failures are printed and the key is left out of natives.
            String className = String.format("com.android.%s.Native", key);

            SdkLog.log("Native#create " + className);
            Class<? extends NativeProvider> aClass = Class.forName(className).asSubclass(NativeProvider.class);
            NativeProvider provider = aClass.newInstance();
            provider.init(context, tag, key, slot);
            natives.put(key, provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final View obtainViewFromPool(String key, int layout, NativeAd.AdLoadListener listener) {
        if (natives.containsKey(key)) {
            NativeProvider np = natives.get(key);
            // A provider that is not ready gets one load call before readiness is checked again;
            // if it is still not ready, null is returned.
            if (!np.isReady()) {
                np.load();
            }

            if (np.isReady()) {
                NativeAd ad = np.getAd();
                return createView(ad, layout, listener);
            }
        }
        return null;
    }

    public final View createView(NativeAd ad, int layout, NativeAd.AdLoadListener listener) {
        // The ad's title selects the provider and becomes the view's tag, so release can find the
        // provider only when that title is a key in natives.
        String key = ad.getTitle();
        View ret = natives.get(key).createView(layout, greenStyle, ad, listener);
        ret.setTag(key);
        return ret;
    }

    public final void release(View view) {
        // Views with a null tag, or a tag matching no provider, are ignored.
        String tag = (String) view.getTag();
        if (tag != null) {
            NativeProvider provider = natives.get(tag);

            if (provider != null) {
                provider.release(view);
            }
        }
    }
}
