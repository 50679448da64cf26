package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdSize, written from the project's calls: a width and
 * height in dp, with {@link #a} as the standard 320x50 banner.
 */
public final class AdSize {
    /** The standard banner, 320x50 dp. */
    public static final AdSize a = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        // No range check is made here, unlike the SDK's AdSize, which throws for an invalid width
        // or height.
        this.width = width;
        this.height = height;
    }
}
