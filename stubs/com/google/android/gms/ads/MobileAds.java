package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not served by the registries here): no ad ever loads. Initialising does nothing. */
public class MobileAds {
    /**
     * The listener is never called, unlike in the SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
