/*
 * Checks that a first SDK start syncs with the config server. The game gets the server's extra
 * data, AppConfig holds it, and SdkCache keeps the config url and four app images. Download events
 * also reach the bus. The nested subscriber collects those events in a copy-on-write list, so the
 * test can read it while events may still be added.
 */
package com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.ads.TagEvent;
import com.core.common.SdkCache;
import com.core.common.SdkEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import event.bus.api.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class SyncStartTest {

    public static final class Downloads {
        final List<Integer> types = new CopyOnWriteArrayList<>();

        @Subscribe(tag = "download")
        public void onDownload(TagEvent event) {
            // Only the priority is kept. The test counts entries and never reads their values.
            types.add(event.priority);
        }
    }

    @Test
    public void startSyncsAppliesAndCachesTheServerConfigAndImages() throws Exception {
        Downloads downloads = new Downloads();
        // Registered before the start so that download events fired during the first sync are
        // caught.
        SdkEnv.registerEvent(downloads, true);
        TestSdk.Calls calls = new TestSdk.Calls();
        // Blocks until an extra callback has arrived and countAppIds reports two apps for each of
        // 1, 2 and 3.
        TestSdk.start(calls);

        assertTrue(calls.calls.contains("extra {\"coins\":200}"));
        AppConfig config = AppConfig.getInstance();
        assertEquals("{\"coins\":200}", config.getData());
        SdkCache cache = SdkCache.cache();
        assertEquals(TestSdk.BASE + "config.json", cache.readText("_s_d_d_k_", false, false));
        for (String image : new String[]{"racer_cover", "racer_icon", "racer_banner", "puzzle_cover"}) {
            assertTrue(image, cache.has(TestSdk.BASE + image + ".png", true));
        }
        // the last download event may still be on its way to the main looper
        TestSdk.waitFor(() -> downloads.types.size() >= 6);
        // waitFor only checks for at least six, so this pins the count to exactly six.
        assertEquals(6, downloads.types.size());

        // the next start reads the cached config before the asset
        AppConfig next = new AppConfig();
        next.loadConfig(SdkEnv.env().context);
        assertEquals("{\"coins\":200}", next.getData());
    }
}
