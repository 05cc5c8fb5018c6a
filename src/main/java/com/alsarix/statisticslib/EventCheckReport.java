/*
 * Hook that EventLogUtil's logEvent and logFabricEvent methods call with each event name after the
 * backends; report's body is empty.
 */
package com.alsarix.statisticslib;

import android.content.Context;

public class EventCheckReport {

    public static void report(Context context, String eventName) {
    }
}
