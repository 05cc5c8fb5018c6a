package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the remote banner load callback.
 */
public interface IBannerCallback {
    void onLoad(IObjectWrapper view) throws RemoteException;

    void onFailToLoad(String error) throws RemoteException;
}
