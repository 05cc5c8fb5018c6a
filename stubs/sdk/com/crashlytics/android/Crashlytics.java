package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Crashlytics kit: keeps every log line and every logged exception.
 */
public class Crashlytics {
    public static final List<String> logs = new ArrayList<>();
    public static final List<Throwable> exceptions = new ArrayList<>();

    public static void log(String msg) {
        logs.add(msg);
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
