/*
 * Sets up Crashlytics through Fabric, Flurry and Firebase Messaging in init, keeps the helper and
 * Flurry id, seeds the EventLogUtil singleton, and polls for the Firebase token. The Activity
 * hooks start and end Flurry sessions, rebuilding Flurry from the saved id when it throws
 * IllegalStateException; init must run first for that rebuild to happen.
 */
package com.alsarix.statisticslib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class Statistics {

    /**
     * Set by init; null until then.
     */
    private static InitHelper initHelper = null;

    static InitHelper getInitHelper() {
        return initHelper;
    }

    /**
     * Kept so onStart and onStop can rebuild Flurry; null until init runs.
     */
    private static String flurryId = null;

    public static void init(final Context context, String _flurryId, InitHelper _initHelper) {

        // Crashlytics starts first so the catch block below can report Firebase setup failures to
        // it.
        Fabric.with(context, new Crashlytics());

        flurryId = _flurryId;
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(context, flurryId);

        initHelper = _initHelper;

        // Seeds the EventLogUtil singleton with this context, which logFabricEvent later passes to
        // report.
        EventLogUtil.getInstance(context);
        try {
            FirebaseApp.initializeApp(context);

            FirebaseMessaging.getInstance().subscribeToTopic(context.getPackageName());
            // The second topic adds the device language: for package p and language "en" it is
            // "p-in-en".
            FirebaseMessaging.getInstance().subscribeToTopic(context.getPackageName() + "-in-" + Locale.getDefault().getLanguage());

        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        logToken(context);
    }

    private static void logToken(final Context context) {
        // Checks for the token every 5000 ms on the main looper and reschedules itself until a
        // token exists, with no retry limit.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token == null) {
                    // Token not ready yet; try again later
                    logToken(context);
                } else {
                    Log.i("firebase","firebase-token: " + token);
                }
            }
        }, 1000 * 5);
    }

    public static void onCreate(Activity activity, String appsFlyerDevKey) {

    }

    /**
     * On IllegalStateException Flurry is rebuilt from the saved id and the session start is
     * retried once, outside any try block; before init the id is null and the error is only
     * printed.
     */
    public static void onStart(Activity activity) {
        try {
            FlurryAgent.onStartSession(activity);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (flurryId != null) {
                new FlurryAgent.Builder()
                        .withLogEnabled(true)
                        .build(activity.getApplicationContext(), flurryId);
                FlurryAgent.onStartSession(activity);
            }
        }
    }

    public static void onResume(Activity activity) {


    }

    public static void onPause(Activity activity) {

    }

    /**
     * Mirrors onStart's recovery for ending the Flurry session.
     */
    public static void onStop(Activity activity) {
        try {
            FlurryAgent.onEndSession(activity);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (flurryId != null) {
                new FlurryAgent.Builder()
                        .withLogEnabled(true)
                        .build(activity.getApplicationContext(), flurryId);
                FlurryAgent.onEndSession(activity);
            }
        }
    }
}
