package com.google.android.gms.ads.internal.mediation.client;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

/**
 * Stand-in for the ads SDK's remote-side wrapper of a native ad mapper.
 */
public class zzah {
    public final UnifiedNativeAdMapper mapper;

    public zzah(UnifiedNativeAdMapper mapper) {
        this.mapper = mapper;
    }
}
