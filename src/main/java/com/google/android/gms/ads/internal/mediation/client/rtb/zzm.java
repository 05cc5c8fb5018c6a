package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;

/**
 * Passes signal-collection results to the remote signals callback; both outcomes log and swallow
 * RemoteException.
 */
final class zzm implements SignalCallbacks {
  private final ISignalsCallback signalsCallback;

  zzm(zzh owner, ISignalsCallback signalsCallback) {
    this.signalsCallback = signalsCallback;
  }

  /**
   * The function is called when signal data is successfully generated.
   */
  @Override
  public final void onSuccess(String signalData) {
    try {
      // If delivery fails, the signal data is dropped after logging and the adapter is not told.
      this.signalsCallback.onComplete(signalData);
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }
  }

  /**
   * This function is called when signal data generation fails.
   */
  @Override
  public final void onFailure(String error) {
    try {
      // Delivery failure is logged only and never reaches the adapter.
      this.signalsCallback.onFailure(error);
    } catch (RemoteException e) {
      com.google.android.gms.ads.internal.util.client.zzk.zzc("", e);
    }
  }
}
