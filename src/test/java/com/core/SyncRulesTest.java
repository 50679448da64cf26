/*
 * Robolectric tests of the server sync's rules, the HTTP client, the file cache and config
 * parsing, each run after a fresh SDK start. Sync requests and HTTP calls run on the test thread,
 * so their effects can be checked right after. Results that arrive through callbacks or later
 * cache writes are awaited with TestSdk.waitFor.
 */
package com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.core.common.SdkCache;
import com.core.common.SdkEnv;
import com.core.network.HttpClient;
import com.core.network.Request;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

    private final TestSdk.Calls calls = new TestSdk.Calls();

    @Before
    public void start() throws Exception {
        TestSdk.start(calls);
    }

    /**
     * Builds a sync request for a test url with the given fallback domains and a 5000 ms timeout,
     * and runs it at once instead of on an executor.
     */
    private static void sync(String url, String... domains) {
        new ServerSyncRequest(ServerSync.getInstance(), TestSdk.BASE + url,
                new ArrayList<>(Arrays.asList(domains))).setTimeOut(5000).run();
    }

    @Test
    public void aServerConfigOfAnotherApiOrWithAnErrorIsNotApplied() {
        // The data is compared before and after, so if either sync changes the config the test
        // fails.
        String data = AppConfig.getInstance().getData();
        sync("v5.json");
        sync("err.json");
        assertEquals(data, AppConfig.getInstance().getData());
    }

    @Test
    public void aFailingUrlIsRetriedOnTheNextDomain() throws Exception {
        sync("missing.json", TestSdk.BASE + "missing.json", TestSdk.BASE + "config.json");
        // The cache entry is awaited because it may appear after run returns. Its text must be the
        // config.json url, the domain that answered after missing.json failed.
        TestSdk.waitFor(() -> SdkCache.cache().has("_s_d_d_k_", false));
        assertEquals(TestSdk.BASE + "config.json", SdkCache.cache().readText("_s_d_d_k_", false, false));
    }

    @Test
    public void httpGetAndPostReachTheServerWithTheirParameters() throws Exception {
        final List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free loopback port, which is read back to build the base
        // url.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            // Logs the method, raw query and body of each request, and answers 200 only for /ok,
            // with no response body.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, -1);
            exchange.close();
        });
        echo.start();
        final List<Integer> codes = new ArrayList<>();
        HttpClient.OnHttpResult result = new HttpClient.OnHttpResult() {
            public void onSuccess(HttpURLConnection conn) throws IOException { codes.add(conn.getResponseCode()); }
            public void onFailure(int code, String message) { codes.add(code); }
        };
        String base = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
        HttpClient.get(base + "ok", 5000, result, "a", "1", "b", "x&y=z");
        HashMap<String, String> params = new HashMap<>();
        params.put("fee", "3 & \u00e9");
        HttpClient.post(base + "ok", 5000, result, params);
        HttpClient.get(base + "missing", 5000, result);
        echo.stop(0);

        // values are URL encoded, so "&", "=", spaces and other text reach the server whole
        assertEquals(Arrays.asList("GET a=1&b=x%26y%3Dz ", "POST null fee=3+%26+%C3%A9", "GET null "), seen);
        // The 404 comes back through onFailure and the other two through onSuccess.
        assertEquals(Arrays.asList(200, 200, 404), codes);
    }

    @Test
    public void cacheUrlReportsTheCachedFileOrTheFailure() throws Exception {
        final List<String> results = new CopyOnWriteArrayList<>();
        SdkCache.CacheCallback callback = new SdkCache.CacheCallback() {
            public void onSuccess(int id, String path) { results.add(id + " " + path); }
            public void onFailure(int id) { results.add(id + " failed"); }
        };
        SdkCache cache = SdkCache.cache();
        // One url that exists and one that does not, with ids to tell their callbacks apart.
        cache.cacheUrl(1, TestSdk.BASE + "puzzle_icon.png", false, callback);
        cache.cacheUrl(2, TestSdk.BASE + "missing.png", false, callback);
        TestSdk.waitFor(() -> results.size() == 2);
        // Success reports the cache file name that makeName gives for the url, and afterwards only
        // the fetched url is held.
        assertTrue(results.contains("1 " + cache.makeName(TestSdk.BASE + "puzzle_icon.png", false)));
        assertTrue(results.contains("2 failed"));
        assertTrue(cache.has(TestSdk.BASE + "puzzle_icon.png", false));
        assertFalse(cache.has(TestSdk.BASE + "missing.png", false));
    }

    @Test
    public void theConfigAssetReadsThroughReadSecureText() throws Exception {
        SdkEnv env = SdkEnv.env();
        // The config asset's cache key is the MD5 of config_ followed by the package name and
        // version code.
        String text = SdkCache.cache().readSecureText(SdkEnv.md5("config_" + env.packageName + env.versionCode), true, false);
        assertEquals(7, new JSONObject(text).getInt("appid"));
    }

    @Test
    public void appConfigParsing() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.racer";
        // Registering com.example.racer as installed is what leaves app 11 out.
        shadowOf(SdkEnv.env().context.getPackageManager()).installPackage(installed);
        // A fresh AppConfig, so the shared instance that TestSdk started is not touched.
        AppConfig config = new AppConfig();
        String json = new String(Files.readAllBytes(Paths.get("src/test/resources/server/config.json")));
        config.applyConfig(SdkEnv.env().context, new JSONObject(json));

        // an installed app is left out, and "more" keeps only apps that are known
        assertNull(config.apps.get(11));
        assertEquals("Puzzle", config.apps.get(12).name);
        assertEquals(Arrays.asList(12), config.moreAppIds);
        assertEquals("our", config.adPositions.get("auto"));
        AppConfig.AdPosConfig menu = config.nativeAds.get("menu");
        // The menu position allows at most 3 ads and uses page mode 1; its first slot has id
        // fb_native_menu and a count of 2, and its second slot is 320 wide.
        assertEquals(3, menu.maxCount);
        assertEquals(1, menu.hide);
        assertEquals("fb_native_menu", menu.slots.get(0).id);
        assertEquals(2, menu.slots.get(0).count);
        assertEquals(320, menu.slots.get(1).width);
        assertEquals("google", config.payment.providerName);
        assertEquals("coins_100", config.payment.fees.get("1").feeName);
        // Fee 1 is marked repeatable and fee 2 is not.
        assertTrue(config.payment.fees.get("1").repeatable);
        assertFalse(config.payment.fees.get("2").repeatable);
        assertEquals("http://example.com/invite", config.sns.inviteUrl);
    }
}
