package com.android.vungle;

import android.app.Activity;
import android.os.Build;

import com.core.SdkCallback;
import com.core.ads.AdNetwork;
import com.core.common.SdkLog;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class Video implements AdNetwork {

	VunglePub vunglePub;
	SdkCallback callback;
	int rewardId;

	@Override
	public void init(Activity activity, String appId, final SdkCallback sdkCallback) {
		// Below Honeycomb vunglePub stays null, so isAvailable is false and show reports failure
		// at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			callback = sdkCallback;
			
			vunglePub = VunglePub.getInstance();
			vunglePub.init(activity, appId);
			vunglePub.setEventListeners(new EventListener(){

				@Override
				public final void onAdEnd(boolean wasSuccessfulView) {
				}

				@Override
				public final void onAdStart() {
				}

				@Override
				public final void onAdUnavailable(String reason) {
					SdkLog.log("Video#vungle error: " + reason);
				}

				@Override
				public final void onAdPlayableChanged(boolean isAdPlayable) {
					SdkLog.log("Video#vungle playable? " + isAdPlayable);
				}

				@Override
				public final void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
					SdkLog.log("Video#vungle finished");
					// Uses the captured sdkCallback, not the callback field that destroy clears.
					// Success means a completed view.
					if (sdkCallback != null) {
						sdkCallback.onReceiveReward(isCompletedView, rewardId);
					}
				}
			});
			SdkLog.log("Video#vungle start");
		}
	}

	@Override
	public void destroy(Activity activity) {
		SdkLog.log("Video#vungle destroy");
		if (vunglePub != null) {
			vunglePub.clearEventListeners();
		}
		callback = null;
	}

	public void pause() {
		if (vunglePub != null) {
			vunglePub.onPause();
		}
	}

	@Override
	public void show(int rewardId) {
		// Stored before playAd so that onVideoView reports this id.
		this.rewardId = rewardId;
		
		if (isAvailable()) {
			vunglePub.playAd();
		} else if (callback != null) {
			callback.onReceiveReward(false, rewardId);
		}
	}

	@Override
	public boolean isAvailable() {
		return vunglePub != null && vunglePub.isAdPlayable();
	}

	@Override
	public void onResume(Activity activity) {
		if (vunglePub != null) {
			vunglePub.onResume();
		}
	}
}
