package com.core.ads;

import com.core.common.SdkLog;

/**
 * Posted task that shows a video for a given tag at a position.
 */
public final class AdManager$6 implements Runnable {
    final int position;
    final String tag;
    final AdManager adManager;

    public AdManager$6(AdManager adManager, int i, String str) {
        this.adManager = adManager;
        this.position = i;
        this.tag = str;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#show video " + this.position);
        this.adManager.videoAds.show(this.tag, this.position);
    }
}
