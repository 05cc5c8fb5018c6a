package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

/**
 * Adapts a rewarded load result; onSuccess expects a MediationRewardedAd and keeps it on the owner
 * for showing.
 */
final class zzk implements MediationAdLoadCallback<Object, Object> {
  private final zzh zzdat;
  private final IRewardedCallback zzdau;
  private final IMediationAdapterListener zzdar;

  zzk(zzh owner,
      IRewardedCallback rewardedCallbackArg,
      IMediationAdapterListener adListener) {
    this.zzdat = owner;
    this.zzdau = rewardedCallbackArg;
    this.zzdar = adListener;
  }

  /** Stores the loaded rewarded ad on the owner and reports the load. */
  private final MediationRewardedAdCallback zza(
      MediationRewardedAd rewardedAd) {
    try {
      // Set before onLoad so the ad is available once the load is reported, and kept even if
      // onLoad throws.
      this.zzdat.zzczu = rewardedAd;
      this.zzdau.onLoad();
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }
    // Later rewarded ad events are forwarded through the adapter listener.
    return new zzn(this.zzdar);
  }

  /**
   * This function is called when the ad is failed to load.
   */
  @Override
  public final void onFailure(String error) {
    try {
      // A RemoteException is logged, never passed back to the adapter.
      this.zzdau.onFailToLoad(error);
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }

  }

  @Override
  public final Object onSuccess(Object ad) {
    return zza((MediationRewardedAd) ad);
  }
}
