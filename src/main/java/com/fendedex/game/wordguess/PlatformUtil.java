/*
 * Static helpers that the Unity side of the game calls for platform work: sending messages back to
 * Unity, reading device and ad identifiers, reporting fixed build values, sharing, composing
 * support email and restarting the app. Most methods reach Android through
 * UnityPlayer.currentActivity, so they need a live Unity activity. The two click-notification
 * fields hold a pending value that their getters read once and then clear.
 */
package com.fendedex.game.wordguess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brinedor.adlib.utils.CommUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class PlatformUtil {

    /**
     * Calls the eventName method on the PlatformEvents object in Unity, sending a null or empty
     * message as an empty string; nothing is sent without a current activity, and exceptions are
     * printed, not rethrown.
     */
    public static void sendUnityEvent(String eventName, String message) {
        try {
            if (UnityPlayer.currentActivity != null) {
                if (!TextUtils.isEmpty(message)) {
                    UnityPlayer.UnitySendMessage("PlatformEvents", eventName, message);
                } else {
                    UnityPlayer.UnitySendMessage("PlatformEvents", eventName, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetEnable() {
        // Network type 0 from CommUtil means no connection and any other value counts as online;
        // this throws if there is no current Unity activity.
        return CommUtil.getNetworkType(UnityPlayer.currentActivity.getApplicationContext()) != 0;
    }

    @SuppressLint("MissingPermission")
    public static String getImeiData() {
        // Starts empty so a missing permission or service, or any other Throwable, leaves an empty
        // string as the result.
        String imeiData = "";

        try {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            imeiData = tm.getDeviceId();

        } catch (Throwable e) {
            // leave the id empty
        }

        return imeiData;
    }

    public static String getAndroidID() {
        String androidId = "";
        try {
            // Reads the Secure ANDROID_ID setting; on failure the empty default is returned.
            androidId = Settings.Secure.getString(UnityPlayer.currentActivity.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    public static String getAdvertisingId() {
        String adsId = "";
        try {
            // Google Play services rejects this call on the main thread; that failure, like any
            // other Throwable, leaves the id empty.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
            adsId = adInfo.getId();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return adsId;
    }

    public static String getMobileNetworkOperator() {
        return "unknown";
    }

    /**
     * Version code and name are fixed here rather than read from the package, and sendEmail writes
     * both into the subject line.
     */
    public static int getVersionCode() {
        return 3;
    }

    public static String getVersionName() {
        return "1.1.2";
    }

    public static boolean isBuildRelease() {
        return true;
    }

    /**
     * Pending notification id, where 0 means none; the getter returns it and resets it to 0, so
     * each click is reported once.
     */
    public static int clickNotificationID = 0;
    /**
     * Pending notification type, where null means none.
     */
    public static String clickNotificationType = null;

    public static int getClickNotificationId() {
        int ret = clickNotificationID;
        clickNotificationID = 0;
        return ret;
    }

    public static String getClickNotificationType() {
        // A non-null type is returned as a String and the field is cleared, so a second call
        // returns null until the field is set again.
        String ret = clickNotificationType == null ? null : ("" + clickNotificationType);
        clickNotificationType = null;
        return ret;
    }

    /**
     * Builds a text/plain ACTION_SEND intent. When imagePath names an existing file, that file is
     * attached as a content URI with read access granted. A null path makes the File constructor
     * throw; the catch swallows this, and the text-only share still goes ahead.
     */
    public static void shareTextPicture(String textMsg, String imagePath) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        if (!TextUtils.isEmpty(textMsg))
            shareIntent.putExtra(Intent.EXTRA_TEXT, textMsg);

        Uri uri = null;
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                // A content URI from ShareFileProvider; a file:// URI would throw on Android 7+.
                uri = new Uri.Builder().scheme("content").authority(UnityPlayer.currentActivity.getPackageName() + ".share")
                        .path(file.getAbsolutePath()).build();
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Started without a chooser and outside the try, so a failure to start reaches the caller.
        UnityPlayer.currentActivity.startActivity(shareIntent);
    }

    public static void logException(String exceptionStr) {
        // Forwards the text to EventLogUtil's exception logging.
        com.alsarix.statisticslib.EventLogUtil.logException(exceptionStr);
    }

    @SuppressLint("DefaultLocale")
    public static void sendEmail(String subject, String body, String emailSendTo) {
        String deviceSystemInfo = Build.MODEL + " " + Build.VERSION.RELEASE;
        // ACTION_SENDTO with a mailto URI limits handlers to email apps; the address is appended
        // as given, without encoding.
        Uri uri = Uri.parse("mailto:" + emailSendTo);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

        //标题
        String subjectLine = String.format("%s %s %s(%d) %s", subject, CommUtil.getAppLabel(PlatformUtil.getApplicationContext()),
                PlatformUtil.getVersionName(),
                PlatformUtil.getVersionCode(),
                deviceSystemInfo);
        // For subject Feedback, label App and model ModelX on release 13, the subject is Feedback
        // App 1.1.2(3) ModelX 13.
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectLine);

        //正文内容
        intent.putExtra(Intent.EXTRA_TEXT, body);

        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }

    public static boolean isApkInstalled(String appPackageName) {
        // Delegates to CommUtil with the application context.
        return CommUtil.isAppInstalled(getApplicationContext(), appPackageName);
    }

    /**
     * Finishes the current activity while a separate thread starts the package's launch intent and
     * then kills this process.
     */
    public static void restartApplication() {
        Thread restartThread = new Thread() {
            @Override
            public void run() {
                Intent mStartActivity = getApplicationContext().getPackageManager()
                        .getLaunchIntentForPackage(getApplicationContext().getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                UnityPlayer.currentActivity.startActivity(mStartActivity);
                // Killing the process right after the start call brings the app back in a new
                // process, with static state such as the notification fields reset.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };

        restartThread.start();
        // Runs just after the thread starts, so finish and the thread's relaunch happen in no
        // fixed order.
        UnityPlayer.currentActivity.finish();
    }

    public static String getCountry() {
        // Country code of the default locale, which can be empty.
        return Locale.getDefault().getCountry();
    }

    public static String getUniquePsuedoID() {
        // Fifteen digits: 35, then each of thirteen Build fields' length mod 10, so a BOARD of
        // length 7 and a BRAND of length 6 give 3576 and so on. The string's hash becomes the
        // UUID's high half.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10);

        String m_szDevSERIAL = "serial";
        try {
            // SERIAL is read by reflection; if that fails, the literal serial stays, so every such
            // device shares that half of the id.
            m_szDevSERIAL = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            // fall back to the fixed serial
        }
        return new UUID(m_szDevIDShort.hashCode(), m_szDevSERIAL.hashCode()).toString();
    }

    private static Context getApplicationContext() {
        // Throws NullPointerException when no Unity activity is current.
        return UnityPlayer.currentActivity.getApplicationContext();
    }
}
