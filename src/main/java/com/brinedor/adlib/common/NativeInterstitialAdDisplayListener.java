/*
 * Told when a native ad shown as an interstitial appears or closes.
 */
package com.brinedor.adlib.common;

import com.brinedor.adlib.nativead.NativeAdProxy;

public interface NativeInterstitialAdDisplayListener {
    void onInterstitialDisplayed(NativeAdProxy ad);

    void onInterstitialDismissed(NativeAdProxy ad);
}
