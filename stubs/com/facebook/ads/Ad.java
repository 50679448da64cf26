package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's Ad, written from the project's calls: any ad
 * that can be destroyed.
 */
public interface Ad {
    /** Destroys the ad. */
    void a();
}
