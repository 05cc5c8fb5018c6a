package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app: initializeApp keeps the application context the other Firebase
 * stand-ins work with.
 */
public class FirebaseApp {
    public static Context context;

    public static FirebaseApp initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
        return new FirebaseApp();
    }
}
