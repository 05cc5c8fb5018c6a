package com.brinedor.adlib.common;

/**
 * 广告类型；app_back is an interstitial shown when the user comes back to the app.
 */
public enum AdKind {
    /**
     * Names must match the config's "kind" strings exactly, as AdObject reads them with valueOf.
     */
    banner, interstitial, video, native_ad, app_back
}
