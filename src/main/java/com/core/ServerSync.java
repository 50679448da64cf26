/*
 * Runs the startup sync with the config server on one background thread, using a three-worker
 * executor for the network requests. It first registers app images already in the cache, then
 * picks the server URL, preferring the one cached by an earlier successful sync, and queues a
 * ServerSyncRequest with a 10-second timeout. That request calls downloadApps(true) afterwards,
 * which fetches missing images, and every completed download adds an id to AppConfig.appIdsByType
 * and sends a download event.
 */
package com.core;

import android.util.SparseArray;

import com.core.ads.TagEvent;
import com.core.async.AsyncExecutor;
import com.core.common.SdkCache;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;
import com.core.network.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * The service for Application
 * 
 * @category Service Application
 * 
 */
public final class ServerSync{
    
    private static final ServerSync instance = new ServerSync();
    
    public static ServerSync getInstance(){
        return instance;
    }
    
    AsyncExecutor executor;
    SdkCallback callback;
    
    /**
     * To start sync with server if necessary
     */
    public final void startSync(final SdkCallback callback) {
        // A non-null executor marks that sync has started, so later calls do nothing and their
        // callback is ignored.
        if (executor == null) {
            executor = new AsyncExecutor(3);
            this.callback = callback;
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    SdkLog.log("Server#sync now...");
                    // Registers only images that are already cached, before any network call;
                    // downloads wait until the server config has been applied.
                    ServerSync.this.downloadApps(false);

                    final AppConfig config = AppConfig.getInstance();
                    // This is AppConfig's live list, and ServerSyncRequest later iterates it for
                    // the retry.
                    final ArrayList<String> domains = config.domains;

                    String serverUrl = null;
                    if (SdkCache.cache().has("_s_d_d_k_", false)) {
                        serverUrl = SdkCache.cache().readText("_s_d_d_k_", false, false);
                    }

                    if (serverUrl != null && serverUrl.contains("http://")) {
                        // keeps the cached server
                    } else if (domains.size() > 0) {
                        serverUrl = domains.get(0);
                    } else {
                    	serverUrl = null;
                    }

                    ServerSync.this.executor.execute(new ServerSyncRequest(ServerSync.this, serverUrl, domains).setTimeOut(10000));
                }
            }).start();
        }
    }

    /**
     * Clears appIdsByType first, so the registered ids always reflect the current cache contents.
     * With downloadMore false, only images already cached are registered. With true, missing ones
     * are also fetched in the background.
     */
    public final void downloadApps(boolean downloadMore) {
        final AppConfig acg = AppConfig.getInstance();

        final SdkCache cache = SdkCache.cache();
        final SparseArray<AppConfig.AppInfo> apps = acg.apps;
        final ArrayList<Integer> more = acg.moreAppIds;

        acg.appIdsByType.clear();

        SdkLog.log("more size "+more.size());
        SdkLog.log("apps size "+apps.size());
        
        for (int i = 0; i < more.size(); i++) {
            final int appId = more.get(i);
            // applyConfig adds to moreAppIds only ids present in apps, so this lookup finds the
            // app when both come from the same config.
            final AppConfig.AppInfo ai = apps.get(appId);

            if (cache.has(ai.cover, true)) {
                SdkLog.log("Server#app cover exists " + ai.packageName);
                acg.addAppId(1, ai.appId);
                SdkEnv.sendEvent(new TagEvent(1, ai.appId), "download",true);
            } else {
                if(downloadMore)
                    downloadFile(ai.cover, 1, ai.appId);
            }

            if (cache.has(ai.icon, true)) {
                SdkLog.log("Server#app icon exists " + ai.packageName);
                acg.addAppId(3, ai.appId);
                SdkEnv.sendEvent(new TagEvent(3, ai.appId), "download", true);
            } else {
                if(downloadMore)
                    downloadFile(ai.icon, 3, ai.appId);
            }

            if (cache.has(ai.banner, true)) {
                SdkLog.log("Server#app banner exists " + ai.packageName);
                acg.addAppId(2, ai.appId);
                SdkEnv.sendEvent(new TagEvent(2, ai.appId), "download",true);
            } else {
                if(downloadMore)
                    downloadFile(ai.banner, 2, ai.appId);
            }
            // Yields between apps so this loop does not hog the CPU on the sync thread.
            Thread.yield();
        }
    }

    /**
     * The first parameter is the image URL for any of the three types, not only covers.
     */
    private void downloadFile(final String cover, final int type, final int appId) {
        SdkLog.log("Server#start download " + cover);
        this.executor.execute(new Request(cover) {
            @Override
            public final void onSuccess(HttpURLConnection conn) throws IOException {
                SdkLog.log("Server#success: " + this.url);
                InputStream is = conn.getInputStream();

                // Stored with the same flag that downloadApps checks, so the next pass finds the
                // file; the id is registered only when caching succeeds.
                if (SdkCache.cache().cacheInputStream(url, is, true)) {
                    SdkLog.log("Server#success: now send event....");
                    AppConfig.getInstance().addAppId(type, appId);
                    SdkEnv.sendEvent(new TagEvent(type, appId), "download",true);
                } else {
                    SdkLog.log("Server#fails: cache fails " + url);
                }
            }
        });
    }
}
