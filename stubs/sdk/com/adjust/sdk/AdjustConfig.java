package com.adjust.sdk;

import android.content.Context;

/** Stand-in for Adjust's config: keeps what it is given. */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String ENVIRONMENT_SANDBOX = "sandbox";

    public final Context context;
    public final String appToken;
    public final String environment;
    public OnAttributionChangedListener listener;
    public LogLevel logLevel;

    /**
     * Token and environment go unchecked here, unlike Adjust.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.listener = listener;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
