package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest, written from the project's calls. A request
 * carries nothing; it is only built and handed to a load.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /** Stand-in for AdRequest.Builder; {@link #a()} builds the request. */
    public static final class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
