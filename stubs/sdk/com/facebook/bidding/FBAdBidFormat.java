package com.facebook.bidding;

/** Stand-in for the Audience Network bidding kit's ad formats. */
public enum FBAdBidFormat {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90, INTERSTITIAL, REWARDED_VIDEO
}
