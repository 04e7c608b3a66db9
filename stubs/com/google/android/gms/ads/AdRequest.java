package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not served by the registries here): no ad ever loads. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
