/*
 * Builds fullscreen adapters per tag from config, limits shows per tag with counters persisted in
 * SdkCache, and shows ads in the comma-separated api order configured for each tag. init resets
 * counters when the 24-hour window has passed, loads adapters, creates a separate "our" adapter,
 * registers for events, and schedules a fallback auto show after 5 seconds. showAd checks the
 * frequency limit, then walks the order and shows the first valid adapter.
 */
package com.core.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.core.common.SdkCache;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import event.bus.api.Subscribe;

public final class FullAdManager {
    /**
     * Maps tag to api name to adapter; showAd falls back to the "default" entry when a tag has no
     * adapters.
     */
    public HashMap<String, HashMap<String, FullAd>> adsByTag;
    private HashMap<String, Frequency> frequencies;
    /**
     * Maps tag to a comma-separated api list; the "auto" entry drives the one-time automatic show.
     * It is null until init has run.
     */
    private HashMap<String, String> orders;
    private boolean autoShown;
    private FullAd ourAd;

    public FullAdManager() {
        adsByTag = new HashMap<>();
        frequencies = new HashMap<>();
    }

    /**
     * Counter persisted under the key tag + "_frequency"; a limit of -1 means unlimited.
     */
    private static final class Frequency {
        public String tag;
        int limit;
        int count;

        Frequency(String tag, int limit, boolean newDay) {
            this.tag = tag;
            this.limit = limit;
            // On the same day the count is restored from the cache; a missing or unparsable value
            // leaves it at 0.
            if (!newDay) {
                try {
                    count = Integer.parseInt(SdkCache.cache().readText(tag + "_frequency", false, false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Starting from -1 and incrementing gives 0 and writes "0", which resets the
                // stored counter for the new window.
                count = -1;
                increment();
            }
        }

        final void increment() {
            count++;
            SdkCache.cache().cache(tag + "_frequency", String.valueOf(count).getBytes(), false);
        }
    }

    public final void init(Context context,
                    ConcurrentHashMap<String, ArrayList<Pair<String, String>>> fullscreenAds,
                    HashMap<String, String> positions) {
        this.orders = positions;
        this.autoShown = false;

        boolean newDay = isNewDay();
        for (final String tag : fullscreenAds.keySet()) {
            HashMap<String, FullAd> bundle = new HashMap<>();

            ArrayList<Pair<String, String>> apis = fullscreenAds.get(tag);

            for (Pair<String, String> apiPair : apis) {
                // A "frequency" entry sets the tag's limit instead of creating an adapter; an
                // unparsable value leaves the limit at -1, meaning unlimited.
                if (apiPair.first.equals("frequency")) {
                    int limit = -1;
                    try {
                        limit =  Integer.parseInt(apiPair.second);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Frequency fq = new Frequency(tag, limit, newDay);
                    frequencies.put(tag, fq);
                    continue;
                }

                String slotId = "";
                if (apiPair.second != null) {
                    String[] slotIds = apiPair.second.split(",");
                    // Math.random() is in [0, 1), so the index is always within the array. For
                    // example, "a, b" yields "a" or "b" after trimming, picked again on each init.
                    int index = (int) (Math.random() * slotIds.length);
                    slotId = slotIds[index].trim();
                }

                createFullAd(context, bundle, apiPair.first, slotId);
            }

            adsByTag.put(tag, bundle);
        }

        // Kept outside every bundle; showAd resolves any "our" entry in an order to this adapter.
        ourAd = createFullAd(context, null, "our", "");
        // Registers this object with SdkEnv's event handling, which the @Subscribe(tag = "show")
        // method onAutoEvent relies on.
        SdkEnv.registerEvent(this, true);

        int delay = 5000;
        // A fallback event tagged "our" always passes the tag check in onAutoEvent, so the auto
        // show fires here unless an earlier event already set autoShown.
        SdkEnv.postDelay(new Runnable() {
            @Override
            public void run() {
                TagEvent event = new TagEvent("our");
                onAutoEvent(event);
            }
        }, delay);

    }

    /**
     * The window is a rolling 24 hours (86,400,000 ms) measured from the last stored reset, not a
     * calendar day. With no stored value, last is 0, so the first run counts as a new day and
     * stores the current time.
     */
    private static boolean isNewDay() {
        long last = 0;
        try {
            last = Long.parseLong(SdkCache.cache().readText("__full_frequency__", false, false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        long current = System.currentTimeMillis();
        boolean newDay = current - last > (24 * 60 * 60 * 1000);

        if (newDay) {
            SdkCache.cache().cache("__full_frequency__", String.valueOf(current).getBytes(), false);
        }

        return newDay;
    }

    private static FullAd createFullAd(Context context, HashMap<String, FullAd> bundle, String prefix, String id) {
        SdkLog.log("FullAds#create full " + prefix + " id " + id);
        String clazzName = String.format("com.android.%s.Full", prefix);
        Class<? extends FullAd> clazz = null;

        FullAd ret = null;
        try {
            clazz = Class.forName(clazzName).asSubclass(FullAd.class);
            FullAd ad = clazz.newInstance();
            ad.load(context, id);

            ret = ad;
            if (bundle != null) {
                bundle.put(prefix, ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Synchronized so that a bus event and the delayed fallback cannot both show. The tag test is
     * a substring match on the "auto" order. After the first event, the "show" subscription for
     * TagEvent is removed whatever the outcome.
     */
    @Subscribe(tag = "show")
    public final synchronized void onAutoEvent(TagEvent event) {
        SdkLog.log("FullAds#auto event showed? " + autoShown);
        if (!autoShown) {
            String order = orders.get("auto");
            if (order != null && (order.contains(event.tag) || "our".equals(event.tag))) {
                autoShown = true;
                showAd("auto");
            }
        }

        SdkEnv.env().bus.remove(TagEvent.class, "show");
    }

    public final void showAd(String tag) {
        if (frequencies.containsKey(tag)) {
            Frequency f = frequencies.get(tag);
            // For example, with limit 3, counts 0, 1 and 2 pass and 3 is refused. The increment
            // comes before the order is checked, so every call that passes the limit is counted
            // even if no adapter then shows.
            boolean valid = f.limit == -1 || f.count < f.limit;
            if (!valid) {
                SdkLog.log("FullAds#frequency is reached for tag: " + tag);
                return;
            }
            f.increment();
        } else {
            SdkLog.log("FullAds#tag " + tag + " has no frequency control");
        }

        String order = orders.get(tag);
        if (order == null || order.length() == 0) {
            SdkLog.log("FullAds#order is empty: tag " + tag);
            return;
        }

        HashMap<String, FullAd> bundle = adsByTag.get(tag);
        if (bundle == null || bundle.size() == 0) {
            bundle = adsByTag.get("default");
        }

        String[] apis = order.split(",");
        for (String api : apis) {
            api = api.trim();
            FullAd ad = null;
            // "our" resolves even when no bundle exists for the tag or for "default".
            if ("our".equals(api)) {
                ad = ourAd;
            } else if (bundle != null) {
                ad = bundle.get(api);
            }

            SdkLog.log("FullAds#showing ad " + ad + " tag: " + tag + " api: " + api);

            if (ad == null) {
                continue;
            }
            if (ad.isValid(tag)) {
                SdkLog.log("FullAds#full ad valid " + ad);
                try {
                    // Returns after the first successful show; if show throws, the next api in the
                    // order is tried.
                    ad.show(tag);
                    Activity top = SdkEnv.getActivity();
                    if (top != null) {
                        top.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            SdkLog.log("FullAds#full " + tag + " invalid");
        }
    }
}
