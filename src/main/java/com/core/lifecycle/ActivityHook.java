/*
 * Receiver for activity lifecycle, result and memory-trim callbacks, with an attach step that also
 * passes payment configuration and an SdkCallback.
 */
package com.core.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.core.AppConfig;
import com.core.SdkCallback;

public interface ActivityHook {
    void onResume();
    void onVisibilityChanged(int visible);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityCreated(Activity activity);
    void onAttach(Activity activity, AppConfig.PaymentConfig paymentConfig, SdkCallback callback);
    void onTrimMemory(int level);
}
