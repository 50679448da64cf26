package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.android.webapp.UnityAdsWebData;

/**
 * Stand-in for the Unity Ads SDK's UnityAds, written from the project's calls. All state is
 * static. {@link #init} starts a campaign fetch ({@link UnityAdsWebData#initCampaigns()}); once it
 * completes on the main looper a campaign is ready and {@link #canShow()} is true. {@link #show()}
 * uses the campaign up and reports onShow, onVideoStarted, onVideoCompleted(key, false) and onHide
 * on the main looper. Nothing goes to the network or the screen.
 */
public final class UnityAds {
    private static final String REWARD_ITEM_KEY = "default";

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static volatile boolean campaignReady;

    private UnityAds() {
    }

    /** Always true: the stand-in runs on every device. */
    public static boolean isSupported() {
        return true;
    }

    /** Initializes with the given listener and starts a campaign fetch. */
    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        initialized = true;
        UnityAdsWebData.initCampaigns();
    }

    /** Whether a fetched campaign is ready to show. */
    public static boolean canShow() {
        return campaignReady;
    }

    /** Shows the ready campaign; returns false, reporting nothing, when none is ready. */
    public static boolean show() {
        if (!campaignReady) {
            return false;
        }
        campaignReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onShow();
                listener.onVideoStarted();
                // Skipped is always false here, while the SDK reports true when the user skipped
                // the video.
                listener.onVideoCompleted(REWARD_ITEM_KEY, false);
                listener.onHide();
            }
        });
        return true;
    }

    /** Nothing is on screen, so there is no activity to switch. */
    public static void changeActivity(Activity activity) {
    }

    /**
     * Stand-in plumbing, run by {@link UnityAdsWebData} on the main looper when a fetch
     * completes: after {@link #init} a campaign becomes ready and the listener is told
     * onFetchCompleted; before it, nothing happens.
     */
    public static void campaignsFetched() {
        if (!initialized) {
            return;
        }
        campaignReady = true;
        if (listener != null) {
            listener.onFetchCompleted();
        }
    }
}
