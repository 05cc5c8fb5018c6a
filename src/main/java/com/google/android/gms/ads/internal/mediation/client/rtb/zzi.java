/*
 * Adapts the generic mediation load callback to a banner request. onSuccess casts the loaded
 * object to MediationBannerAd, wraps its view with ObjectWrapper and passes it to the
 * IBannerCallback, and onFailure passes the error string to the same callback. A RemoteException
 * from either call goes to zzk.zzc and is not rethrown. onSuccess then still returns a new zzn
 * built from the adapter listener. The owner constructor argument is not stored.
 */
package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.IMediationAdapterListener;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.dynamic.ObjectWrapper;

final class zzi implements MediationAdLoadCallback<Object, Object> {
  private final IBannerCallback bannerCallback;
  /**
   * Not called in this class; it is only handed to the zzn that onSuccess returns.
   */
  private final IMediationAdapterListener adapterListener;

  zzi(zzh owner,
      IBannerCallback bannerCallback,
      IMediationAdapterListener adListener) {
    this.bannerCallback = bannerCallback;
    this.adapterListener = adListener;
  }

  /** Hands the loaded banner view to the remote callback. */
  private final MediationBannerAdCallback reportLoaded(MediationBannerAd bannerAd) {
    try {
      // Only the ad's view is sent across, wrapped by ObjectWrapper, not the MediationBannerAd
      // itself.
      this.bannerCallback.onLoad(ObjectWrapper.wrap(bannerAd.getView()));
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }
    // This is reached even when onLoad threw, so every successful load returns a new zzn.
    return new zzn(this.adapterListener);
  }

  /**
   * This function is called when the ad is failed to load.
   */
  @Override
  public final void onFailure(String error) {
    try {
      this.bannerCallback.onFailToLoad(error);
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }

  }

  @Override
  public final Object onSuccess(Object ad) {
    // The cast throws ClassCastException if the object is not a MediationBannerAd, because the
    // Object type parameters leave it unchecked.
    return reportLoaded((MediationBannerAd) ad);
  }
}
