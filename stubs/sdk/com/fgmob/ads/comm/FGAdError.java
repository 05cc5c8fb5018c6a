package com.fgmob.ads.comm;

/**
 * Stand-in for the fgmob ads SDK's error.
 */
public enum FGAdError {
    NO_FILL
}
