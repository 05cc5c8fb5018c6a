package com.google.android.gms.ads.internal.mediation.client.rtb;

import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationRewardedAd;

/**
 * Stand-in for the ads SDK's bidding adapter wrapper: keeps the loaded interstitial and rewarded ads.
 */
public class zzh {
    MediationInterstitialAd zzdap;
    MediationRewardedAd zzczu;
}
