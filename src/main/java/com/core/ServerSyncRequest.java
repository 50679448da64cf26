/*
 * Performs the config-server request that ServerSync starts, and has at most one retry. On success
 * it remembers the answering URL, applies and saves the response only when it has no "err" key and
 * its v_api matches, then starts the image downloads. A failure with a non-zero timeout moves the
 * same request to another domain with timeout 0, so a second failure ends the sync. Each ending
 * that is not a retry notifies the callback with AppConfig.getData().
 */
package com.core;

import android.content.Context;

import com.core.common.SdkCache;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;
import com.core.network.Request;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

final class ServerSyncRequest extends Request {
	
	final ServerSync serverSync;
	final ArrayList<String> domains;

	ServerSyncRequest(ServerSync serverSync, String serverUrl, ArrayList<String> domains) {
		super(serverUrl);
		this.serverSync = serverSync;
		this.domains = domains;
	}

	@Override
	public final void onSuccess(HttpURLConnection conn) throws IOException {
	    SdkLog.log("Server#success:" + this.url);
		// Saved before the body is parsed, so a server that answers is preferred next time even
		// when its response is rejected.
		SdkCache.cache().cache("_s_d_d_k_", this.url.getBytes(), false);
		InputStream is = conn.getInputStream();
        final AppConfig config = AppConfig.getInstance();
        
        JSONObject jx = null;
        Context ctx = SdkEnv.env().context;
        String json = SdkCache.readText(is);
        
        try {
            SdkLog.log("SdkConfig#sync " + json);
            if (json != null) {
                jx = new JSONObject(json);
                // For example, with apiVersion 4, a response with "v_api":5 or with an "err" key
                // is ignored, and the current config stays in force.
                if(!jx.has("err") && jx.optInt("v_api") == config.apiVersion){
                    config.applyConfig(ctx, jx);
                    // Saved under the key that loadConfig reads first, so the next launch starts
                    // from this server config.
                    SdkCache.cache().cache(config.configKey, json.getBytes(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		// Runs even when the response was rejected or failed to parse, so missing images are still
		// fetched for the config in force.
		this.serverSync.downloadApps(true);
		if(this.serverSync.callback != null)
		    this.serverSync.callback.onReceiveServerExtra(AppConfig.getInstance().getData());
	}

	@Override
	public final void onFailure(int errorCode, String err) {
		super.onFailure(errorCode, err);
		// The first attempt has a 10000 ms timeout and the retry has 0, so a failed retry goes to
		// the else branch and ends the sync.
		if (this.timeOut > 0) {
			boolean ok = false;
			Iterator<String> it = domains.iterator();
			while (it.hasNext()) {
			    String url = it.next();
				// Picks the first domain that does not appear in the failed URL. For example,
				// after the URL built from a.com fails, with domains [a.com, b.com], the retry
				// goes to b.com.
				if (!this.url.contains(url)) {
					ok = true;
					this.setUrl(url);
					break;
				}
			}
			if (ok) {
				// Requeues this same request object with the new URL and a timeout of 0.
				this.serverSync.executor.execute(this.setTimeOut(0));
			} else {
				if(this.serverSync.callback != null)
					this.serverSync.callback.onReceiveServerExtra(AppConfig.getInstance().getData());
			}
		} else {
			if(this.serverSync.callback != null)
				this.serverSync.callback.onReceiveServerExtra(AppConfig.getInstance().getData());
		}
	}
}
