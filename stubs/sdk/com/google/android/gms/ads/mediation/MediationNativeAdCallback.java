package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the mediated native ad event callback.
 */
public interface MediationNativeAdCallback {
}
