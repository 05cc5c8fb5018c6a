package com.google.android.gms.ads.mediation;

/**
 * Stand-in for a mediated rewarded ad.
 */
public interface MediationRewardedAd {
}
