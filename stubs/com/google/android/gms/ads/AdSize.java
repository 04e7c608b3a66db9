package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not served by the registries here): no ad ever loads. */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize(width, maxHeight);
    }
}
