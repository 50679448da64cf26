package com.core.ads;

import com.core.common.SdkLog;

/**
 * Posted task that shows the "default" video tag at the given position.
 */
public final class AdManager$5 implements Runnable {
    final int position;
    final AdManager adManager;

    public AdManager$5(AdManager adManager, int i) {
        this.adManager = adManager;
        this.position = i;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#show video " + this.position);
        this.adManager.videoAds.show("default", this.position);
    }
}
