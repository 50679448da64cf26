/*
 * Stand-in for a billing service, as the payment provider "google" that PaymentManager loads by
 * name: no store is reached, and every purchase answers unpaid unless a test itself calls
 * setPaid(true).
 */
package com.android.google;

import android.app.Activity;
import android.content.Intent;

import com.core.AppConfig;
import com.core.SdkCallback;
import com.core.common.SdkLog;
import com.core.lifecycle.ActivityHook;

public class Payment implements ActivityHook {

    private static boolean paid;

    private Activity activity;
    private AppConfig.PaymentConfig config;
    private SdkCallback callback;

    /**
     * For tests only: makes the next purchases answer paid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void onAttach(Activity activity, AppConfig.PaymentConfig paymentConfig, SdkCallback callback) {
        this.activity = activity;
        this.config = paymentConfig;
        this.callback = callback;
        callback.onPaymentSystemValid();
    }

    /**
     * A purchase of the fee, as PaymentManager.notifyPurchase forwards it.
     */
    @Override
    public void onVisibilityChanged(int feeId) {
        SdkLog.log("Payment#google purchase " + feeId + " paid? " + paid);
        if (paid) {
            callback.onPaymentSuccess(feeId);
        } else {
            callback.onPaymentFail(feeId);
        }
    }

    /**
     * A cancel of the fee, as PaymentManager.notifyCancel forwards it.
     */
    @Override
    public void onTrimMemory(int feeId) {
        callback.onPaymentCanceled(feeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLog.log("Payment#google result " + requestCode + " " + resultCode);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        SdkLog.log("Payment#google pause on " + activity + ", fees " + config.fees.keySet());
    }
}
