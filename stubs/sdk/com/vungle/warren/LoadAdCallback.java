package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's load callback.
 */
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable cause);
}
