package com.unity3d.ads.android.webapp;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.android.UnityAds;

/**
 * Stand-in for the Unity Ads SDK's UnityAdsWebData, written from the project's calls: the campaign
 * fetch. Nothing goes to the network; a fetch completes on the main looper.
 */
public final class UnityAdsWebData {

    private UnityAdsWebData() {
    }

    /** Fetches campaigns; may be called from any thread. */
    public static void initCampaigns() {
        new Handler(Looper.getMainLooper()).post(UnityAds::campaignsFetched);
    }
}
