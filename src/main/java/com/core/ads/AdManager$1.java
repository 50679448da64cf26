package com.core.ads;

import com.core.common.SdkLog;

/**
 * Posted task that removes the current banner from the screen.
 */
public final class AdManager$1 implements Runnable {
    final AdManager adManager;

    public AdManager$1(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public final void run() {
        SdkLog.log("AdMaster#close banner");
        this.adManager.banners.removeBanners();
    }
}
