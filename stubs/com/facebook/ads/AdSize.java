package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's AdSize, written from the project's calls.
 */
public enum AdSize {
    BANNER_320_50
}
