package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the mediation load callback: an adapter reports its loaded ad or a failure message.
 */
public interface MediationAdLoadCallback<A, B> {
    B onSuccess(A ad);

    void onFailure(String error);
}
