package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the mediated interstitial ad event callback.
 */
public interface MediationInterstitialAdCallback {
}
