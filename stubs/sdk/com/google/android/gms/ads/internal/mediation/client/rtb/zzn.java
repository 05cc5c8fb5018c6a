package com.google.android.gms.ads.internal.mediation.client.rtb;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

/**
 * Stand-in for the ads SDK's mediation event callback: keeps the adapter listener its events go to.
 */
final class zzn implements MediationBannerAdCallback, MediationInterstitialAdCallback,
        MediationRewardedAdCallback, MediationNativeAdCallback {
    final IMediationAdapterListener listener;

    zzn(IMediationAdapterListener listener) {
        this.listener = listener;
    }
}
