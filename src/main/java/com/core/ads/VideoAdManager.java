/*
 * Builds, per tag, an ordered list of rewarded-video networks from the config's key and id pairs,
 * and plays a reward on the first network of the tag that reports itself available. The map is
 * public: SdkEnv walks it to forward onResume to every network, and tests put entries into it
 * directly. The callback given to init is shared by every network and by show's refusal.
 */
package com.core.ads;

import android.app.Activity;
import android.util.Pair;

import com.core.SdkCallback;
import com.core.common.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rewarded-video networks per tag; a show plays on the first available network of the tag.
 */
public final class VideoAdManager {

    public HashMap<String, ArrayList<AdNetwork>> map;
    private SdkCallback callback;

    public VideoAdManager() {
        map = new HashMap<>();
    }

    public final void init(Activity activity, ConcurrentHashMap<String, ArrayList<Pair<String, String>>> videoAds,
                           SdkCallback callback) {
        this.callback = callback;
        // For a tag that is already in the map, its list is replaced; tags from an earlier init
        // that are absent now stay in the map.
        for (String tag : videoAds.keySet()) {
            ArrayList<AdNetwork> networks = new ArrayList<>();
            for (Pair<String, String> api : videoAds.get(tag)) {
                try {
                    SdkLog.log("Video#create: " + api.first);
                    // Each key names the class com.android.<key>.Video. A key with no such class,
                    // or whose class is not an AdNetwork, throws here and the exception is only
                    // printed, so that network is skipped and the tag's list can end up shorter or
                    // empty.
                    AdNetwork network = Class.forName(String.format("com.android.%s.Video", api.first))
                            .asSubclass(AdNetwork.class).newInstance();
                    network.init(activity, api.second, callback);
                    networks.add(network);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            map.put(tag, networks);
        }
    }

    /**
     * Falls back to the "default" tag; with no available network the reward is refused.
     */
    public final void show(String tag, int id) {
        // List order follows the config pairs, so an earlier network wins whenever it is
        // available; an unknown tag with no "default" entry gives null and falls through to the
        // refusal.
        ArrayList<AdNetwork> networks = map.containsKey(tag) ? map.get(tag) : map.get("default");
        if (networks != null) {
            for (AdNetwork network : networks) {
                if (network.isAvailable()) {
                    network.show(id);
                    return;
                }
            }
        }
        SdkLog.log("Video#none available for " + tag);
        if (callback != null) {
            callback.onReceiveReward(false, id);
        }
    }
}
