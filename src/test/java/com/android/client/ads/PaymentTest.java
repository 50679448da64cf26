/*
 * Robolectric tests that check, through the test call log after a full SDK start, which
 * PaymentManager results reach the game's callback.
 */
package com.android.client.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.core.AppConfig;
import com.core.TestSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void aPurchaseFromTheStartEndsUnpaid() throws Exception {
        TestSdk.Calls calls = new TestSdk.Calls();
        TestSdk.start(calls);
        assertTrue(calls.calls.contains("payment valid"));

        // In the test setup, a purchase is reported back as unpaid and a cancel as canceled, each
        // with its id.
        PaymentManager.notifyPurchase(1);
        PaymentManager.notifyCancel(2);
        TestSdk.idle();
        assertTrue(calls.calls.contains("unpaid 1"));
        assertTrue(calls.calls.contains("canceled 2"));
    }

    @Test
    public void aProviderWithNoPaymentClassAttachesNothing() throws Exception {
        TestSdk.Calls calls = new TestSdk.Calls();
        Activity activity = TestSdk.start(calls);
        AppConfig config = AppConfig.getInstance();
        AppConfig.PaymentConfig google = config.payment;
        // Cleared first, so the later assertion shows that startPayment attached nothing for the
        // nostore provider.
        PaymentManager.payment.listener = null;
        config.payment = new AppConfig.PaymentConfig(new JSONObject("{\"nostore\": {\"1\": {}}}"));
        try {
            PaymentManager.startPayment(activity, calls);
            PaymentManager.notifyPurchase(1);
            TestSdk.idle();
            assertNull(PaymentManager.payment.listener);
        } finally {
            // Restores the shared config singleton for later tests, even when an assertion fails.
            config.payment = google;
        }
        // No callback entry may mention fee 1.
        assertEquals(0, calls.calls.stream().filter(c -> c.contains(" 1")).count());
    }
}
