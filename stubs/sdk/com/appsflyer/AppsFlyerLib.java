package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK, reached only by reflection: keeps the dev key and every tracked
 * event, and once tracking starts delivers the install's conversion data to the listener on the
 * main looper (organic unless an install referrer was received).
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public String devKey;
    public AppsFlyerConversionListener listener;
    public final List<String> eventNames = new ArrayList<>();
    public final List<Map<String, Object>> eventValues = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    /**
     * Delivered at once, with no request made, unlike AppsFlyer.
     */
    public void startTracking(Application application) {
        final Map<String, String> conversionData = new HashMap<>();
        String referrer = SingleInstallBroadcastReceiver.referrer;
        conversionData.put("af_status", referrer == null ? "Organic" : "Non-organic");
        if (referrer != null) {
            conversionData.put("install_referrer", referrer);
        }
        final AppsFlyerConversionListener conversionListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                conversionListener.onInstallConversionDataLoaded(conversionData);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void trackEvent(Context context, String eventName, Map eventValue) {
        eventNames.add(eventName);
        eventValues.add(new HashMap<String, Object>(eventValue));
    }
}
