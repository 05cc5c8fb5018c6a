package com.fgmob.ads.interstitial;

import com.fgmob.ads.comm.FGAdError;

/**
 * Stand-in for the fgmob ads SDK's interstitial listener.
 */
public interface InterstitialAdListener {
    void onInterstitialReady(FGInterstitialAd ad);

    void onInterstitialFailed(FGInterstitialAd ad, FGAdError error);

    void onInterstitialDisplayed(FGInterstitialAd ad);

    void onInterstitialClicked(FGInterstitialAd ad);

    void onInterstitialDismissed(FGInterstitialAd ad);
}
