/*
 * Static lookups of app, device and locale facts. Methods that can fail print the stack trace and
 * return a fallback instead of throwing: null for meta-data, false for assets, an empty string for
 * version fields, and the current time for dates. The advertising id is fetched off the calling
 * thread and reported through a callback.
 */
package com.peldevo.www.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

public class Util {

    public interface GetGoogleAdidCallBack {
        /**
         * Called on the worker thread, not the caller's thread, with null when the id could not be
         * read.
         */
        void onResult(String adid);
    }

    /**
     * AndroidManifest.xml 中 application 的 meta-data，没有时返回 null
     */
    public static String getAppStringMetaData(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null || appInfo.metaData.get(name) == null) {
                return null;
            }
            // toString also lets non-string meta-data through: an integer value comes back as its
            // digits.
            return appInfo.metaData.get(name).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isFileExistsInAssets(Context context, String fileName) {
        try {
            // Lists only the top level of assets, so a file in a subfolder is reported missing;
            // the name must match exactly.
            return Arrays.asList(context.getAssets().list("")).contains(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersionCode(Context context) {
        try {
            // Returns the integer versionCode as text, so 12 becomes "12".
            return "" + getPackageInfo(context).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppName(Context context) {
        return "" + context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    /**
     * 在子线程获取谷歌广告标识，失败时回调 null
     */
    public static void getGoogleAdid(final Context context, final GetGoogleAdidCallBack callBack) {
        // Starts a new thread on every call; nothing limits how many run at once.
        new Thread() {
            @Override
            public void run() {
                String adid = null;
                try {
                    adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                callBack.onResult(adid);
            }
        }.start();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocalCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

    /**
     * HTTP 日期（如 "Sun, 06 Nov 1994 08:49:37 GMT"）转毫秒时间戳；无法解析时当作当前时间
     */
    public static long date2mills(String timeStr) {
        try {
            // A fresh formatter is made on each call because SimpleDateFormat holds parse state
            // and is not thread-safe. The English locale keeps day and month names parseable on
            // any device.
            DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            return formatter.parse(timeStr.trim()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            // A null or malformed string, such as "tomorrow", returns the current time rather than
            // failing.
            return System.currentTimeMillis();
        }
    }

    public static int getNumberOfCPUCores() {
        // Counts the processors available to this VM, which can differ from the physical core
        // count.
        return Runtime.getRuntime().availableProcessors();
    }
}
