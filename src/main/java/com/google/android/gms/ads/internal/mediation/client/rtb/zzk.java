/*
 * Adapts the generic mediation load callback to a rewarded request. It keeps the interstitial
 * pattern: onSuccess stores the MediationRewardedAd in the owner's zzczu field and then calls the
 * IRewardedCallback's onLoad with no arguments, and onFailure forwards the error string. A
 * RemoteException from either call goes to zzk.zzc and is not rethrown. A new zzn built from the
 * adapter listener is returned after every success.
 */
package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

final class zzk implements MediationAdLoadCallback<Object, Object> {
  private final zzh owner;
  private final IRewardedCallback rewardedCallback;
  private final IMediationAdapterListener adapterListener;

  zzk(zzh owner,
      IRewardedCallback rewardedCallback,
      IMediationAdapterListener adListener) {
    this.owner = owner;
    this.rewardedCallback = rewardedCallback;
    this.adapterListener = adListener;
  }

  /** Stores the loaded rewarded ad on the owner and reports the load. */
  private final MediationRewardedAdCallback reportLoaded(
      MediationRewardedAd rewardedAd) {
    try {
      // The assignment comes before onLoad, so a failing remote call still leaves the ad stored.
      this.owner.zzczu = rewardedAd;
      this.rewardedCallback.onLoad();
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }
    return new zzn(this.adapterListener);
  }

  /**
   * This function is called when the ad is failed to load.
   */
  @Override
  public final void onFailure(String error) {
    try {
      this.rewardedCallback.onFailToLoad(error);
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }

  }

  @Override
  public final Object onSuccess(Object ad) {
    // The cast throws if the object is not a MediationRewardedAd.
    return reportLoaded((MediationRewardedAd) ad);
  }
}
