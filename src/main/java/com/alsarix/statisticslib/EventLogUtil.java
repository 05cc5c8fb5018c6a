/*
 * Sends analytics events to Crashlytics logs, Answers custom events, Flurry and Firebase
 * Analytics, echoing them to Logcat and then passing the event name to EventCheckReport.report. An
 * event comes as a bare name, a name with one attribute, or a name with an attribute map. Static
 * overloads take a Context. Instance overloads supply the context held weakly by a lazily created
 * singleton. Mask overloads let callers pick backends with the P_ bit flags. Each backend call has
 * its own try block, so an exception from one SDK does not stop the rest; logFabricEvent targets
 * only Crashlytics and Answers, and logLocalEvent only Logcat.
 */
package com.alsarix.statisticslib;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EventLogUtil {
    private static final String TAG = "EventLogUtil";

    /**
     * Backend selectors for the pMask overloads; each flag is a distinct power of two, so they
     * combine with |, e.g. P_Fabric | P_Firebase = 17.
     */
    public static final int P_Fabric = 1;
    public static final int P_Flurry = 256;
    public static final int P_Firebase = 16;
    public static final int P_Facebook = 4096;
    public static final int P_Appsflyer = 65536;

    /**
     * Created by the first getInstance call; logFabricEvent reads its context and passes null
     * while this is still unset.
     */
    private static EventLogUtil instance = null;

    /**
     * Held weakly so the singleton does not keep an Activity or other Context alive; getContext
     * returns null once the context has been collected.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * Lazily creates the singleton, so only the first caller's context is stored and contexts
     * passed later are ignored; Statistics.init makes this first call.
     */
    public static EventLogUtil getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogUtil(context);
        }
        return instance;
    }

    private EventLogUtil(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }


    /**
     * Sends a bare event name to every backend; appending "" makes a null key show up as the text
     * "null" in Logcat and Crashlytics.
     */
    public static void logEvent(Context context, String key) {
        Log.i(TAG, key + "");
        try {
            Crashlytics.log(key + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FlurryAgent.logEvent(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Answers.getInstance().logCustom(new CustomEvent(key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Firebase calls catch Throwable rather than Exception, so Errors raised there are printed
        // and swallowed as well.
        try {
            FirebaseAnalytics.getInstance(context).logEvent(key, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Report runs last and outside any try block, after every backend has been attempted.
        EventCheckReport.report(context, key);
    }

    /**
     * One attribute: type is the attribute name and value its value, so logEvent(ctx, "buy",
     * "item", "coin") logs "buy key=item value=coin" and sends item=coin to each backend.
     */
    public static void logEvent(Context context, String key, String type, String value) {
        Log.i(TAG, key + " key=" + type + " value=" + value);
        try {
            Crashlytics.log(key + " key=" + type + " value=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Flurry takes parameters as a Map, so the single pair is wrapped in a fresh one-entry
        // HashMap; Firebase gets the same pair in a Bundle below.
        Map<String, String> map = new HashMap<String, String>();
        map.put(type, value);
        try {
            FlurryAgent.logEvent(key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Answers.getInstance().logCustom(new CustomEvent(key).putCustomAttribute(type, value));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString(type, value);
        try {
            FirebaseAnalytics.getInstance(context).logEvent(key, bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventCheckReport.report(context, key);
    }

    /**
     * A single pass over detail fills the Answers event, the Firebase Bundle and the log text;
     * Flurry receives detail itself. detail must not be null, because keySet is called without a
     * check, while an empty map sends the bare event with no attributes.
     */
    public static void logEvent(Context context, String key, Map<String, String> detail) {
        String s = key + "";

        Bundle firebaseBundle = new Bundle();
        CustomEvent crashlyticsCustomEvent = new CustomEvent(key);
        Map<String, Object> questionMap = new HashMap<String, Object>();

        Set<String> keys = detail.keySet();

        Iterator<String> it = keys.iterator();
        String k = null;
        String v = null;
        while (it.hasNext()) {
            k = it.next();
            v = detail.get(k);

            crashlyticsCustomEvent.putCustomAttribute(k, v);
            questionMap.put(k, v);
            firebaseBundle.putString(k, v);
            // Each entry appends "{key=k val=v}", so key "buy" with {item=coin} logs "buy{key=item
            // val=coin}"; with several entries the order follows the map's iteration order.
            s += "{key=" + k + " val=" + v + "}";
        }
        Log.i(TAG, s);
        try {
            Crashlytics.log(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FlurryAgent.logEvent(key, detail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Answers.getInstance().logCustom(crashlyticsCustomEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FirebaseAnalytics.getInstance(context).logEvent(key, firebaseBundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        EventCheckReport.report(context, key);
    }

    /**
     * Instance overloads delegate to the static ones with the weakly held context, which is null
     * once the context has been collected.
     */
    public void logEvent(String key) {
        EventLogUtil.logEvent(getContext(), key);
    }

    public void logEvent(String key, String type, String value) {
        EventLogUtil.logEvent(getContext(), key, type, value);
    }

    public void logEvent(String key, Map<String, String> detail) {
        EventLogUtil.logEvent(getContext(), key, detail);
    }

    /**
     * Each flag is tested with a bitwise AND. P_Fabric covers both Crashlytics and Answers, while
     * P_Flurry and P_Firebase each cover one SDK. For pMask 17 (P_Fabric | P_Firebase),
     * Crashlytics, Answers and Firebase are called and Flurry is skipped. A mask of 0 still writes
     * to Logcat and calls report.
     */
    public static void logEvent(Context context, int pMask, String key) {
        Log.i(TAG, key + "");
        if ((pMask & P_Fabric) > 0) {
            try {
                Crashlytics.log(key + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Answers.getInstance().logCustom(new CustomEvent(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((pMask & P_Flurry) > 0) {
            try {
                FlurryAgent.logEvent(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((pMask & P_Firebase) > 0) {
            try {
                FirebaseAnalytics.getInstance(context).logEvent(key, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        EventCheckReport.report(context, key);
    }

    public static void logEvent(Context context, int pMask, String key, String type, String value) {
        Log.i(TAG, key + " key=" + type + " value=" + value);
        if ((pMask & P_Fabric) > 0) {
            try {
                Crashlytics.log(key + " key=" + type + " value=" + value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Answers.getInstance().logCustom(new CustomEvent(key).putCustomAttribute(type, value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The map and Bundle are built only inside the branch that sends them.
        if ((pMask & P_Flurry) > 0) {

            Map<String, String> map = new HashMap<String, String>();
            map.put(type, value);
            try {
                FlurryAgent.logEvent(key, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((pMask & P_Firebase) > 0) {
            Bundle bundle = new Bundle();
            bundle.putString(type, value);
            try {
                FirebaseAnalytics.getInstance(context).logEvent(key, bundle);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        EventCheckReport.report(context, key);
    }

    /**
     * The Bundle, Answers event and log text are built before any mask check, so detail is always
     * read and must be non-null even when no selected backend needs it.
     */
    public static void logEvent(Context context, int pMask, String key, Map<String, String> detail) {
        String s = key + "";

        Bundle firebaseBundle = new Bundle();
        CustomEvent crashlyticsCustomEvent = new CustomEvent(key);
        Map<String, Object> questionMap = new HashMap<>();

        Set<String> keys = detail.keySet();

        Iterator<String> it = keys.iterator();
        String k = null;
        String v = null;
        while (it.hasNext()) {
            k = it.next();
            v = detail.get(k);

            crashlyticsCustomEvent.putCustomAttribute(k, v);
            questionMap.put(k, v);
            firebaseBundle.putString(k, v);
            s += "{key=" + k + " val=" + v + "}";
        }
        Log.i(TAG, s);

        if ((pMask & P_Fabric) > 0) {
            try {
                Crashlytics.log(s);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Answers.getInstance().logCustom(crashlyticsCustomEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((pMask & P_Flurry) > 0) {
            try {
                FlurryAgent.logEvent(key, detail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((pMask & P_Firebase) > 0) {
            try {
                FirebaseAnalytics.getInstance(context).logEvent(key, firebaseBundle);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        EventCheckReport.report(context, key);
    }

    /**
     * Fabric-only variants call Crashlytics and Answers, never Flurry or Firebase. They take no
     * Context, so report receives the singleton's context, or null before getInstance has run or
     * after the context is collected.
     */
    public static void logFabricEvent(String key) {
        Log.i(TAG, key + "");
        try {
            Crashlytics.log(key + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Answers.getInstance().logCustom(new CustomEvent(key));
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventCheckReport.report(instance != null ? instance.getContext() : null, key);
    }

    public static void logFabricEvent(String key, String type, String value) {
        Log.i(TAG, key + " key=" + type + " value=" + value);
        try {
            Crashlytics.log(key + " key=" + type + " value=" + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Answers.getInstance().logCustom(new CustomEvent(key).putCustomAttribute(type, value));
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventCheckReport.report(instance != null ? instance.getContext() : null, key);
    }

    /**
     * Same single-pass build as the map logEvent, minus the Firebase Bundle; detail must be
     * non-null.
     */
    public static void logFabricEvent(String key, Map<String, String> detail) {
        String s = key + "";

        CustomEvent crashlyticsCustomEvent = new CustomEvent(key);

        Set<String> keys = detail.keySet();

        Iterator<String> it = keys.iterator();
        String k = null;
        String v = null;
        while (it.hasNext()) {
            k = it.next();
            v = detail.get(k);

            crashlyticsCustomEvent.putCustomAttribute(k, v);
            s += "{key=" + k + " val=" + v + "}";
        }
        Log.i(TAG, s);
        try {
            Crashlytics.log(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Answers.getInstance().logCustom(crashlyticsCustomEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EventCheckReport.report(instance != null ? instance.getContext() : null, key);
    }

    /**
     * Logs at error level, then records a non-fatal Crashlytics exception carrying the given text.
     * This call is not wrapped in a try block, so anything Crashlytics throws reaches the caller.
     */
    public static void logException(String exception) {
        Log.e(TAG, exception);
        Crashlytics.logException(new Exception(exception));
    }

    /**
     * Local variants write to Logcat only, using the same text formats as logEvent; no SDK is
     * called and report is not invoked.
     */
    public static void logLocalEvent(String key) {
        Log.i(TAG, key + "");
    }

    public static void logLocalEvent(String key, String type, String value) {
        Log.i(TAG, key + " key=" + type + " value=" + value);
    }

    public static void logLocalEvent(String key, Map<String, String> detail) {
        String s = key + "";

        CustomEvent crashlyticsCustomEvent = new CustomEvent(key);

        Set<String> keys = detail.keySet();

        Iterator<String> it = keys.iterator();
        String k = null;
        String v = null;
        while (it.hasNext()) {
            k = it.next();
            v = detail.get(k);

            crashlyticsCustomEvent.putCustomAttribute(k, v);
            s += "{key=" + k + " val=" + v + "}";
        }
        Log.i(TAG, s);
    }

    /**
     * Forwards a purchase record straight to Flurry's payment log; exceptions are printed, and
     * nothing goes to Logcat, the other backends or report.
     */
    public static void flurryLogPayment(String priceType,
                                        String orderId,
                                        int quantity,
                                        double price,
                                        String currency,
                                        String transactionId,
                                        Map<String, String> params) {

        try {
            FlurryAgent.logPayment(priceType, orderId, quantity, price, currency, transactionId, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
