package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads ad event listener: every event is a no-op to override. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
