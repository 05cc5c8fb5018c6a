package com.google.android.gms.ads.mediation;

import android.view.View;

/**
 * Stand-in for a mediated banner ad: its view.
 */
public interface MediationBannerAd {
    View getView();
}
