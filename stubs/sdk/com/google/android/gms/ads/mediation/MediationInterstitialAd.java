package com.google.android.gms.ads.mediation;

/**
 * Stand-in for a mediated interstitial ad.
 */
public interface MediationInterstitialAd {
}
