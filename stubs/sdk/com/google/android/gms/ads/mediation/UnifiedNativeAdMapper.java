package com.google.android.gms.ads.mediation;

/**
 * Stand-in for the mapper of a mediated native ad.
 */
public class UnifiedNativeAdMapper {
}
