package com.core.ads;

import com.core.common.SdkLog;

/**
 * Posted task that shows the banner for a given tag at a position code.
 */
public final class AdManager$3 implements Runnable {
    final int position;
    final String tag;
    final AdManager adManager;

    public AdManager$3(AdManager adManager, int i, String str) {
        this.adManager = adManager;
        this.position = i;
        this.tag = str;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#show banner " + this.position);
        this.adManager.banners.showBanner(this.tag, this.position);
    }
}
