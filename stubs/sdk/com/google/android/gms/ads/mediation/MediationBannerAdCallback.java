package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the mediated banner ad event callback.
 */
public interface MediationBannerAdCallback {
}
