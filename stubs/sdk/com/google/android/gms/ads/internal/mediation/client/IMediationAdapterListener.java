package com.google.android.gms.ads.internal.mediation.client;

/**
 * Stand-in for the remote listener of a mediation adapter's ad events.
 */
public interface IMediationAdapterListener {
}
