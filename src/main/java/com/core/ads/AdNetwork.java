package com.core.ads;

import android.app.Activity;

import com.core.SdkCallback;

/**
 * A rewarded-video network, created by reflection by key; it reports rewards to the callback.
 */
public interface AdNetwork {

    /**
     * Called once after reflective creation, with the second value of the network's config pair.
     */
    void init(Activity activity, String id, SdkCallback callback);

    void show(int rewardId);

    boolean isAvailable();

    void onResume(Activity activity);

    void destroy(Activity activity);
}
