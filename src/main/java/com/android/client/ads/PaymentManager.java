/*
 * Keeps one payment ActivityHook in the static payment holder, created by reflection in
 * startPayment, and forwards activity events and purchase notifications to it. Each forwarding
 * method checks the holder first, so calls made before a hook is stored do nothing.
 */
package com.android.client.ads;

import android.app.Activity;
import android.content.Intent;

import com.core.AppConfig;
import com.core.SdkCallback;
import com.core.common.SdkEnv;
import com.core.lifecycle.ActivityHook;
import com.core.lifecycle.ListenerHolder;

public final class PaymentManager {

    final static ListenerHolder payment = new ListenerHolder();

    public static void startPayment(Activity activity, SdkCallback callback) {

        ListenerHolder holder = payment;
        try {
            // The class name comes from the configured provider name. A provider named xyz must
            // supply com.android.xyz.Payment, which needs a public no-argument constructor and
            // must implement ActivityHook.
            Class clazz = Class.forName(String.format("com.android.%s.Payment", AppConfig.getInstance().payment.providerName));

            holder.listener = (ActivityHook) clazz.asSubclass(ActivityHook.class).newInstance();
            holder.listener.onAttach(activity, AppConfig.getInstance().payment, callback);
        } catch (Exception e) {
            // Failures are only printed. One before the assignment keeps the previous hook or
            // null, but if onAttach throws, the new hook is already stored.
            e.printStackTrace();
        }

    }

    public static void init() {

    }

    public static void reset() {

    }

    public static void release() {

    }

    public static void onResume(Activity activity) {

        ListenerHolder holder = payment;
        if (holder.listener != null) {
            holder.listener.onActivityCreated(activity);
        }

    }

    public static void onPause() {

        ListenerHolder holder = payment;
        if (holder.listener != null) {
            holder.listener.onResume();
        }

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        ListenerHolder holder = payment;
        if (holder.listener != null) {
            holder.listener.onActivityResult(requestCode, resultCode, data);
        }

    }

    public static void notifyPurchase(final int id) {
        // Posted through SdkEnv.post, so the holder is read when the runnable runs rather than
        // when this method is called.
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                ListenerHolder holder = payment;
                if (holder.listener != null) {
                    holder.listener.onVisibilityChanged(id);
                }
            }
        });

    }

    public static void notifyCancel(final int id) {
        SdkEnv.post(new Runnable() {
            @Override
            public void run() {
                ListenerHolder holder = payment;
                if (holder.listener != null) {
                    holder.listener.onTrimMemory(id);
                }
            }
        });

    }
}
