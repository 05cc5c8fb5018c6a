/*
 * Adapts the generic mediation load callback to an interstitial request. On success the loaded
 * MediationInterstitialAd is stored in the owner's zzdap field, and the IInterstitialCallback is
 * told through onLoad, which carries no ad. The ad therefore stays with the owner. On failure the
 * error string is forwarded instead. A RemoteException from either call goes to zzk.zzc and is not
 * rethrown, and success still returns a new zzn.
 */
package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

final class zzj implements 
    MediationAdLoadCallback<Object, Object> {
  /**
   * Receives the loaded ad, because onLoad does not carry it.
   */
  private final zzh owner;
  private final IInterstitialCallback interstitialCallback;
  private final IMediationAdapterListener adapterListener;

  zzj(zzh owner,
      IInterstitialCallback interstitialCallback,
      IMediationAdapterListener adListener) {
    this.owner = owner;
    this.interstitialCallback = interstitialCallback;
    this.adapterListener = adListener;
  }

  /** Stores the loaded interstitial on the owner and reports the load. */
  private final MediationInterstitialAdCallback reportLoaded(
      MediationInterstitialAd interstitialAd) {
    try {
      // The ad is stored before onLoad, so it is already in place when the remote side hears of
      // the load. It stays stored even if onLoad then throws.
      this.owner.zzdap = interstitialAd;
      this.interstitialCallback.onLoad();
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
      this.interstitialCallback.onFailToLoad(error);
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }

  }

  @Override
  public final Object onSuccess(Object ad) {
    // The cast throws if the object is not a MediationInterstitialAd.
    return reportLoaded((MediationInterstitialAd) ad);
  }
}
