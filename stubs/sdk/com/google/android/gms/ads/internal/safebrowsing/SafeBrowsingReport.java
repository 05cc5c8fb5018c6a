package com.google.android.gms.ads.internal.safebrowsing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ads SDK's safe-browsing report: holds its config and keeps each resource URL added.
 */
public class SafeBrowsingReport {
    private final SafeBrowsingConfigParcel config;
    public final List<String> resources = new ArrayList<>();

    public SafeBrowsingReport(SafeBrowsingConfigParcel config) {
        this.config = config;
    }

    public SafeBrowsingConfigParcel getSafeBrowsingConfig() {
        return config;
    }

    public void addResource(String url, Map<String, String> headers, int type) {
        resources.add(url);
    }
}
