/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and reports the outcome to
 * an OnHttpResult callback. get turns alternating key/value varargs into a URL-encoded query
 * string, while post form-encodes a HashMap into the request body through buildQuery. A 200 status
 * goes to onSuccess with the connection still open; any other status or any exception goes to
 * onFailure. The connection is disconnected once the callback returns.
 */
package com.core.network;

import com.core.common.SdkLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Http 请求
 *
 */

public class HttpClient {

	/**
	 * onSuccess must read the response before it returns, because the caller disconnects right
	 * after. onFailure gets the HTTP status and message, or 0 and the exception text.
	 */
	public interface OnHttpResult {
		void onSuccess(HttpURLConnection conn) throws IOException;
		void onFailure(int responseCode, String responseMessage);
	}


	/**
	 * Returns null for an empty map, so post then writes no body.
	 */
	private static String buildQuery(HashMap<String, String> params) throws IOException {
		if(params.size() > 0) {
			StringBuilder sbQuery = new StringBuilder();
			for (String key : params.keySet())
				sbQuery.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(params.get(key), "UTF-8")).append("&");
			// Drops the trailing "&" left by the loop, e.g. {a=1,b=2} gives "a=1&b=2" in HashMap
			// iteration order; keys and values are URL encoded as UTF-8.
			sbQuery.deleteCharAt(sbQuery.length() - 1);
			return sbQuery.toString();
		}else return null;
	}


	/** Get 请求 */
	public static void get(String url, int timeOut, OnHttpResult result, String ... params) {
		HttpURLConnection conn = null;
		try {
			// Varargs are read as key, value pairs, e.g. ("q","a b","n","1") gives url?q=a+b&n=1;
			// with none or one element the URL is used unchanged.
			if(params != null && params.length > 1) {
				StringBuilder sbUrl = new StringBuilder(url).append("?");
				for(int i=0; i<params.length; i+=2) {
					sbUrl.append(URLEncoder.encode(params[i], "UTF-8")).append("=").append(URLEncoder.encode(params[i+1], "UTF-8"));
					sbUrl.append("&");
				}
				sbUrl.deleteCharAt(sbUrl.length() - 1);
				url = sbUrl.toString();
			}
			SdkLog.log("Http#get url: " + url);
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			// Only the connect timeout is set, in milliseconds as HttpURLConnection expects.
			conn.setConnectTimeout(timeOut);
			conn.setRequestMethod("GET");
			conn.connect();
			// getResponseCode sends the request and blocks until the status line arrives.
			int responseCode = conn.getResponseCode();
			// Only exactly 200 counts as success; other 2xx codes go to onFailure.
			if (responseCode == 200) {
                if(result != null) result.onSuccess(conn);
			}else {
                if(result != null) result.onFailure(responseCode, conn.getResponseMessage());
			}
		}catch (Exception e){
			// An IOException thrown inside onSuccess also ends up here and is reported as
			// onFailure with code 0.
			e.printStackTrace();
			if(result != null) result.onFailure(0, e.toString());
		}finally {
			if(conn != null) conn.disconnect();
		}
	}


	/** Post 请求 */
	public static void post(String url, int timeOut, OnHttpResult result, HashMap<String, String> params) {
		HttpURLConnection conn = null;
		try {
			SdkLog.log("Http#post url: " + url);
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.setConnectTimeout(timeOut);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("charset", "utf-8");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.143 Safari/537.36");
			conn.setUseCaches(false);
			// setDoOutput has to be set before connect, or the later getOutputStream call is
			// refused.
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
			// With a null or empty map the POST goes out with no body.
			if(params != null){
				String query = buildQuery(params);
				// The encoded body is plain ASCII, so the default charset writes it as is.
				if(query != null) conn.getOutputStream().write(query.getBytes());
			}
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
                if(result != null) result.onSuccess(conn);
			}else {
                if(result != null) result.onFailure(responseCode, conn.getResponseMessage());
			}
		}catch (Exception e){
			e.printStackTrace();
			if(result != null) result.onFailure(0, e.toString());
		}finally {
			if(conn != null) conn.disconnect();
		}
	}

}
