package com.core.ads;

import com.core.common.SdkLog;

/**
 * Posted task that shows the "default" banner tag at the given position code.
 */
public final class AdManager$2 implements Runnable {
    final int position;
    final AdManager adManager;

    public AdManager$2(AdManager adManager, int i) {
        this.adManager = adManager;
        this.position = i;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#show banner " + this.position);
        this.adManager.banners.showBanner("default", this.position);
    }
}
