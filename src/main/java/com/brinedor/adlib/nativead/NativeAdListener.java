/*
 * Told when a native ad is shown, clicked, dismissed or destroyed.
 */
package com.brinedor.adlib.nativead;

public interface NativeAdListener {
    void onAdDisplay(NativeAdProxy proxy);

    void onAdClicked(NativeAdProxy proxy);

    void onAdDismissed(NativeAdProxy proxy);

    void onAdDestroyed(NativeAdProxy proxy);
}
