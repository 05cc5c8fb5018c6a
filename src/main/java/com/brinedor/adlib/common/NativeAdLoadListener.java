package com.brinedor.adlib.common;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * Returning false from onLoaded leaves the ad cached for a later taker.
 */
public interface NativeAdLoadListener {
    /**
     * @param proxy the loaded ad, or null when it may not be shown now
     * @return true when the proxy was taken, so the cache is released and reloaded
     */
    boolean onLoaded(NativeAdProxy proxy);

    void onFailed(int code, String message);
}
