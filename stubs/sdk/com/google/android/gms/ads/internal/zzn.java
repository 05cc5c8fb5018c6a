package com.google.android.gms.ads.internal;

/**
 * Stand-in for the ads SDK's internal services holder; zzku() hands out its one instance.
 */
public class zzn {
    private static final zzn instance = new zzn();

    public static zzn zzku() {
        return instance;
    }
}
