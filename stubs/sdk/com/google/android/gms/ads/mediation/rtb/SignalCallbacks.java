package com.google.android.gms.ads.mediation.rtb;

/**
 * Stand-in for the bidding signals callback: an adapter reports its signal data or a failure message.
 */
public interface SignalCallbacks {
    void onSuccess(String signalData);

    void onFailure(String error);
}
