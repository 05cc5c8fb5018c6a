package com.google.android.gms.ads.internal.mediation.client.rtb;

import android.os.RemoteException;

/**
 * Stand-in for the remote bidding signals callback.
 */
public interface ISignalsCallback {
    void onComplete(String signalData) throws RemoteException;

    void onFailure(String error) throws RemoteException;
}
