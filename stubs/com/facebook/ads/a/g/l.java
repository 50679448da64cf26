package com.facebook.ads.a.g;

/**
 * Stand-in for the Facebook Audience Network SDK's internal com.facebook.ads.a.g.l, written from
 * the project's calls: told when {@link m} has cached a set of media urls.
 */
public interface l {
    /** The media are cached. */
    void a();
}
