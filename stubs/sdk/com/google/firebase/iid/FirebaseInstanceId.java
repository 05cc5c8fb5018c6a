package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id: one token per install, kept in the app's preferences. The
 * first getToken after initializeApp answers null and makes the token on the main looper.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        // Without initializeApp this stub answers null, where the real getInstance throws
        // IllegalStateException.
        if (FirebaseApp.context == null) {
            return null;
        }
        final SharedPreferences preferences = FirebaseApp.context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!preferences.contains("token")) {
                        preferences.edit().putString("token", UUID.randomUUID().toString()).commit();
                    }
                }
            });
        }
        return token;
    }
}
