package com.appsflyer;

import java.util.Map;

/** Stand-in for AppsFlyer's conversion-data callback. */
public interface AppsFlyerConversionListener {
    /**
     * AppsFlyer's listener has more callbacks.
     */
    void onInstallConversionDataLoaded(Map<String, String> conversionData);
}
