package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

/**
 * Stand-in for the remote rewarded load callback.
 */
public interface IRewardedCallback {
    void onLoad() throws RemoteException;

    void onFailToLoad(String error) throws RemoteException;
}
