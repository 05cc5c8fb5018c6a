package com.google.android.gms.ads.internal.request;

import java.util.List;

/**
 * Stand-in for the ads SDK's auto-click protection settings: whether it is on and the URLs that
 * blocked navigations are reported to.
 */
public class AutoClickProtectionConfigurationParcel {
    public boolean enableProtection;
    public List<String> reportingUrls;
}
