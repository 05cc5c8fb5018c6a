package com.google.android.gms.ads.internal.safebrowsing;

/**
 * Stand-in for the ads SDK's safe-browsing settings (only the auto-click protection switch).
 */
public class SafeBrowsingConfigParcel {
    public boolean autoClickProtectionEnabled;
}
