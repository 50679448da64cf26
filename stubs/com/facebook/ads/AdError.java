package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdError, written from the project's calls: an
 * error message, with {@link #e} for an ad that is not loaded.
 */
public final class AdError {
    /** The error for showing an ad that is not loaded. */
    public static final AdError e = new AdError("Ad not loaded");

    /** The error message. */
    public final String g;

    public AdError(String message) {
        this.g = message;
    }
}
