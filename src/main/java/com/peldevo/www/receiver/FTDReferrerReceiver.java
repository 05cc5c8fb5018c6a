/*
 * Fans one install-referrer broadcast out to the AppsFlyer and Adjust receivers, creating each by
 * class name so the app still works when either library is absent.
 */
package com.peldevo.www.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldevo.www.utils.LogUtil;

public class FTDReferrerReceiver extends BroadcastReceiver {
    private static String TAG = FTDReferrerReceiver.class.getSimpleName();

    private String[] classStrs = {
            "com.appsflyer.SingleInstallBroadcastReceiver",
            "com.adjust.sdk.AdjustReferrerReceiver",
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Receivers run in array order. Catching Throwable means a missing class or a failing
        // receiver is logged, and the next receiver still gets the same intent.
        for(String classstr : classStrs) {
            try{
                BroadcastReceiver receiver = (BroadcastReceiver)Class.forName(classstr).newInstance();
                receiver.onReceive(context, intent);
            }catch (Throwable e){
                LogUtil.e("INSTALL_REFERRER Receiver Error : " + classstr +"\n" + e.getMessage());
                e.printStackTrace();
            }
        }

    }
}
