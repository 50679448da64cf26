package com.core.network;

import com.core.common.SdkLog;

/**
 * A GET of one url, run on an executor; subclasses read the response in onSuccess.
 */
public abstract class Request implements Runnable, HttpClient.OnHttpResult {

    /**
     * Public and reassignable through setUrl, so the same request can be rerun against another
     * url.
     */
    public String url;
    /**
     * Stays 0 until setTimeOut is called, and is passed to HttpClient as it is.
     */
    public int timeOut;

    public Request(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns this for chaining, as in new X(url).setTimeOut(5000).
     */
    public Request setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    @Override
    public void run() {
        HttpClient.get(url, timeOut, this);
    }

    @Override
    public void onFailure(int responseCode, String responseMessage) {
        // The default only logs. Subclasses override it to react to a failed GET.
        SdkLog.log("Request#failure " + responseCode + " " + responseMessage + ": " + url);
    }
}
