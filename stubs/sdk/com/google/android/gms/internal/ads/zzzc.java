package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's internal class marker annotation.
 */
public @interface zzzc {
}
