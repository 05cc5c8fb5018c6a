/*
 * A broadcast receiver that logs a User Time Set event through EventLogUtil on each delivery,
 * ignoring the intent.
 */
package com.fendedex.game.wordguess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alsarix.statisticslib.EventLogUtil;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventLogUtil.logFabricEvent("User Time Set");
    }
}
