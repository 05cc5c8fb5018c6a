package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ads SDK's URL ping helper: sends one GET request to the URL on a background thread.
 */
public class zzm {

    public static void zzb(Context context, final String userAgent, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    Log.w("Ads", "Ping failed: " + url, e);
                }
            }
        }).start();
    }
}
