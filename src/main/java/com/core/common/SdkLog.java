package com.core.common;

import android.util.Log;

/**
 * The SDK's log, on one tag.
 */
public final class SdkLog {

    private static final String TAG = "Sdk";

    public static void log(String msg) {
        // Every message goes out at debug level under the one tag.
        Log.d(TAG, msg);
    }
}
