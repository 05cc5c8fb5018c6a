/*
 * Adapts the generic mediation load callback to a native ad request. onSuccess casts the result to
 * UnifiedNativeAdMapper and passes it, inside a new zzah, to the INativeCallback. onFailure
 * forwards the error string. A RemoteException from either call goes to zzk.zzc and is not
 * rethrown, and success always returns a new zzn built from the adapter listener. The owner
 * argument is not stored.
 */
package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener;
import com.google.android.gms.ads.internal.mediation.client.zzah;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

final class zzl implements MediationAdLoadCallback<Object, Object> {
  private final INativeCallback nativeCallback;
  private final IMediationAdapterListener adapterListener;

  zzl(zzh owner,
      INativeCallback nativeCallback,
      IMediationAdapterListener adListener) {
    this.nativeCallback = nativeCallback;
    this.adapterListener = adListener;
  }

  /** Wraps the loaded native ad mapper and hands it to the remote callback. */
  private final MediationNativeAdCallback reportLoaded(
      UnifiedNativeAdMapper nativeAd) {
    try {
      // A new zzah is made on each load around the mapper and sent, instead of the mapper itself.
      this.nativeCallback.onLoad(new zzah(nativeAd));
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
      this.nativeCallback.onFailToLoad(error);
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }

  }

  @Override
  public final Object onSuccess(Object ad) {
    // The cast throws if the object is not a UnifiedNativeAdMapper.
    return reportLoaded((UnifiedNativeAdMapper) ad);
  }
}
