package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.mediation.client.zzah;

/**
 * Stand-in for the remote native load callback.
 */
public interface INativeCallback {
    void onLoad(zzah nativeAd) throws RemoteException;

    void onFailToLoad(String error) throws RemoteException;
}
