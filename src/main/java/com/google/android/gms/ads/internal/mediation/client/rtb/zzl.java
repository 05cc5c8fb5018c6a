package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener;
import com.google.android.gms.ads.internal.mediation.client.zzah;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

/**
 * Adapts a native load result; onSuccess expects a UnifiedNativeAdMapper and fails with
 * ClassCastException for any other type.
 */
final class zzl implements MediationAdLoadCallback<Object, Object> {
  private final INativeCallback zzdav;
  private final IMediationAdapterListener zzdar;

  zzl(zzh owner,
      INativeCallback nativeCallbackArg,
      IMediationAdapterListener adListener) {
    // The owner argument is not kept; the native ad goes only to the remote callback.
    this.zzdav = nativeCallbackArg;
    this.zzdar = adListener;
  }

  /** Wraps the loaded native ad mapper and hands it to the remote callback. */
  private final MediationNativeAdCallback zza(
      UnifiedNativeAdMapper nativeAd) {
    try {
      // The mapper is wrapped in zzah before crossing the remote interface; a RemoteException is
      // only logged.
      this.zzdav.onLoad(new zzah(nativeAd));
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }
    // Native ad events are forwarded through the adapter listener.
    return new zzn(this.zzdar);
  }

  /**
   * This function is called when the ad is failed to load.
   */
  @Override
  public final void onFailure(String error) {
    try {
      this.zzdav.onFailToLoad(error);
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }

  }

  @Override
  public final Object onSuccess(Object ad) {
    return zza((UnifiedNativeAdMapper) ad);
  }
}
