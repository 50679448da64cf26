package com.android.unity;

import android.app.Activity;

import com.core.SdkCallback;
import com.core.ads.AdNetwork;
import com.core.common.SdkLog;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.unity3d.ads.android.webapp.UnityAdsWebData;

/**
 * Rewarded video through UnityAds. A rewardId of -1 means no show is pending.
 */
public class Video implements AdNetwork {

	private int rewardId = -1;
	private SdkCallback callback;
	private boolean campaignLoading;

	@Override
	public void init(Activity activity, String networkId, final SdkCallback sdkCallback) {
		if (UnityAds.isSupported()) {
			this.callback = sdkCallback;

			UnityAds.init(activity, networkId, new IUnityAdsListener() {

				@Override
				public final void onHide() {
				}

				@Override
				public final void onShow() {
				}

				@Override
				public final void onVideoCompleted(String itemKey, boolean skipped) {
					if (callback != null) {
						// The reward succeeds only for an unskipped video. rewardId is reset
						// afterwards, so a later stray completion reports -1.
						callback.onReceiveReward(!skipped, rewardId);
					}
					rewardId = -1;
				}

				@Override
				public final void onVideoStarted() {
				}

				@Override
				public final void onFetchCompleted() {
					SdkLog.log("Video#unity ok");
				}

				@Override
				public final void onFetchFailed() {
					SdkLog.log("Video#unity error");
				}
			});
			SdkLog.log("Video#unity start");
		}
	}

	@Override
	public void destroy(Activity activity) {
	}

	public void clearCallback() {
		this.callback = null;
	}

	@Override
	public void show(int rewardId) {
		this.rewardId = rewardId;

		if (UnityAds.isSupported()) {
			if (UnityAds.canShow()) {
				UnityAds.show();
			} else {
				// When no ad is ready, the failure is reported at once. On unsupported devices
				// show fires no callback at all.
				if (callback != null) {
					callback.onReceiveReward(false, rewardId);
				}
			}
		}
	}

	@Override
	public boolean isAvailable() {
		if (UnityAds.isSupported()) {
			if (UnityAds.canShow()) {
				return true;
			}

			// reload the campaigns in the background, once at a time
			if (!campaignLoading) {
				campaignLoading = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						UnityAdsWebData.initCampaigns();
						campaignLoading = false;
					}
				}).start();
			}
		}

		return false;
	}

	@Override
	public void onResume(Activity activity) {
		if (UnityAds.isSupported()) {
			UnityAds.changeActivity(activity);
		}
	}
}
