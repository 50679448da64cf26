/*
 * Singleton holding an optional PlatformClient and listener assigned from outside; init passes the
 * Activity to the client and does nothing while no client is set.
 */
package com.core.platform;

import android.app.Activity;

public final class PlatformManager {

    public PlatformClient client;
    public PlatformListener listener;
    private static final PlatformManager instance = new PlatformManager();

    public static PlatformManager getInstance() {
        return instance;
    }

    public final void init(final Activity activity) {
        if (client != null) {
            client.init(activity);
        }
    }
}
