/*
 * Checks what one SdkEnv.init run leaves behind: the initialized callback, the top activity, the
 * package name, the config values read from the test asset, and the banner, full and video
 * providers per tag.
 */
package com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.core.ads.AdManager;
import com.core.common.SdkEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void startAppliesTheConfigAssetAndSetsUpTheAds() throws Exception {
        TestSdk.Calls calls = new TestSdk.Calls();
        Activity activity = TestSdk.start(calls);

        assertTrue(calls.calls.contains("initialized"));
        // The activity passed to init is the top one straight away.
        assertSame(activity, SdkEnv.getActivity());
        assertEquals("com.android.client", SdkEnv.env().packageName);

        AppConfig config = AppConfig.getInstance();
        assertEquals(7, config.appId);
        assertEquals("42", config.uid);
        assertEquals(Arrays.asList(TestSdk.BASE + "config.json"), config.domains);
        assertEquals("ga", config.track.api);
        assertEquals("google", config.payment.providerName);

        AdManager ads = AdManager.getInstance();
        // The default tag gets two banners and two video networks, and its full ads are keyed by
        // provider.
        assertEquals(2, ads.banners.banners.get("default").size());
        assertEquals(new HashSet<>(Arrays.asList("admob", "facebook")), ads.fullAds.adsByTag.get("default").keySet());
        assertEquals(2, ads.videoAds.map.get("default").size());
        // Style 3 ads on menu are asserted only after idling the work that start queued.
        TestSdk.idle();
        assertTrue(AdManager.hasAd("menu", 3));
    }
}
