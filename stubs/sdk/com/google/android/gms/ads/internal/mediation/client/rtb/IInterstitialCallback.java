package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

/**
 * Stand-in for the remote interstitial load callback.
 */
public interface IInterstitialCallback {
    void onLoad() throws RemoteException;

    void onFailToLoad(String error) throws RemoteException;
}
