package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not served by the registries here): no ad ever loads. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
