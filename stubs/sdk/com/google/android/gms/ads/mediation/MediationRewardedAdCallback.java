package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the mediated rewarded ad event callback.
 */
public interface MediationRewardedAdCallback {
}
