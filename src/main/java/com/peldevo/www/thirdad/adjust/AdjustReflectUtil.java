/*
 * Drives the Adjust attribution library entirely through reflection, so the app builds and runs
 * without it. getInstance reads the Adjust settings from AdEventConfig and looks up the library
 * classes, returning null when they or the app token are missing. Callers then run Adjust_OnCreate
 * to build and start the SDK with an attribution proxy, forward onResume and onPause, and report
 * login, registration and purchase events. Each event is resolved to its configured token and sent
 * through Adjust_trackEvent. Reflective failures are printed and swallowed rather than thrown.
 */
package com.peldevo.www.thirdad.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.http.base.FTHttpCallBack;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.model.AdEventConfig;
import com.peldevo.www.thirdad.FTAttributionChangedHandler;
import com.peldevo.www.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AdjustReflectUtil implements IFTDSdkApi {
    /**
     * All static state is set only by getInstance; the other methods assume it ran and returned
     * non-null.
     */
    private static AdjustReflectUtil instance;
    private static String appToken = null;
    private static boolean isDebug = false;

    private static Class Class_adjust;
    private static Class Class_AdjustConfig;
    private static Class Class_AdjustEvent;
    private static Class Class_LogLevel;
    private static Class Class_OnAttributionChangedListener;

    private AdjustReflectUtil() {
    }

    /**
     * A failed check resets instance to null, so each later call repeats the whole load. If the
     * config has no adjust section, getAdjust() returns null and the resulting
     * NullPointerException lands in the catch before any class is loaded, so the check below also
     * returns null.
     */
    public static synchronized AdjustReflectUtil getInstance() {
        if (instance == null) {
            try {
                instance = new AdjustReflectUtil();
                appToken = AdEventConfig.getInstance(PELDEVOLogical.appContext).getAdjust().getAppToken();
                isDebug = AdEventConfig.getInstance(PELDEVOLogical.appContext).getAdjust().isDebug();
                Class_adjust = Class.forName("com.adjust.sdk.Adjust");
                Class_AdjustConfig = Class.forName("com.adjust.sdk.AdjustConfig");
                Class_AdjustEvent = Class.forName("com.adjust.sdk.AdjustEvent");
                Class_LogLevel = Class.forName("com.adjust.sdk.LogLevel");
                Class_OnAttributionChangedListener = Class.forName("com.adjust.sdk.OnAttributionChangedListener");
            } catch (Exception e) {
                LogUtil.print("无Adjust模块");
            }
        }

        // Only these three classes and the token are checked; appToken must be non-empty because
        // it is passed to the AdjustConfig constructor.
        if (Class_adjust == null || Class_AdjustConfig == null || Class_AdjustEvent == null || TextUtils.isEmpty(appToken)) {
            LogUtil.print("PeldeVo 无Adjust模块");
            instance = null;
        }
        return instance;
    }

    public void Adjust_OnCreate() {
        try {
            Constructor<?> AdjustConfigCons = Class_AdjustConfig.getConstructor(new Class[]{Context.class, String.class, String.class});
            // These are names of static constants on AdjustConfig: debug picks the sandbox
            // constant, otherwise production is used.
            String ENVIRONMENT = "ENVIRONMENT_PRODUCTION";
            if (isDebug) {
                ENVIRONMENT = "ENVIRONMENT_SANDBOX";
            }
            // For a static field the object argument of get is ignored; toString turns the
            // constant into the environment string passed to the constructor.
            String environment = Class_AdjustConfig.getField(ENVIRONMENT).get(Class_AdjustConfig).toString();
            Method onCreate = Class_adjust.getMethod("onCreate", new Class[]{Class_AdjustConfig});
            Method setOnAttributionChangedListener = Class_AdjustConfig.getMethod("setOnAttributionChangedListener", new Class[]{Class_OnAttributionChangedListener});

            Object adjustConfig = AdjustConfigCons.newInstance(new Object[]{PELDEVOLogical.appContext, appToken, environment});
            if (isDebug) { //只有debug模式下，才设置日志
                // The LogLevel constant is looked up by name with Enum.valueOf on the reflected
                // enum type.
                Method setLogLevel = Class_AdjustConfig.getMethod("setLogLevel", new Class[]{Class_LogLevel});
                String VERBOSE = "VERBOSE";
                setLogLevel.invoke(adjustConfig, Enum.valueOf(Class_LogLevel, VERBOSE));
            }
            // The listener is put on the config before the config goes to onCreate, so the SDK
            // starts with the proxy in place. Attribution results then arrive at
            // FTAttributionChangedHandler as onAttributionChanged calls.
            setOnAttributionChangedListener(adjustConfig, setOnAttributionChangedListener, Class_OnAttributionChangedListener);
            onCreate.invoke(null, new Object[]{adjustConfig});
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty token means the event is not configured, and nothing is sent. Only
     * amount/currency, KEY_GPS_ADID, KEY_BI_DEVICE_ID and KEY_UID are read from params. Each one
     * present is applied in its own try, so a failure on one still lets the event be tracked.
     */
    private void Adjust_trackEvent(String eventToken, TreeMap<String, String> params) {
        LogUtil.print("Adjust_trackEvent开始");
        if (!TextUtils.isEmpty(eventToken)) {
            try {
                Constructor<?> AdjustEventCons = Class_AdjustEvent.getConstructor(new Class[]{String.class});
                Object AdjustEvent = AdjustEventCons.newInstance(new Object[]{eventToken});

                if (params != null && !params.isEmpty()) {
                    // Revenue is set only when both values are present and non-empty. For example,
                    // amount "4.99" with currency "USD" becomes setRevenue(4.99, "USD"). A
                    // non-numeric amount throws in parseDouble, is logged, and the event is still
                    // tracked without revenue.
                    if (params.containsKey("amount") && params.containsKey("currency")) {
                        if (!TextUtils.isEmpty(params.get("amount")) && !TextUtils.isEmpty(params.get("currency"))) {
                            try {
                                eventSetRevenue(AdjustEvent, Double.parseDouble(params.get("amount")), params.get("currency"));
                            } catch (Exception e) {
                                LogUtil.print("adjust上报支付数据错误");
                                e.printStackTrace();
                            }
                        }
                    }

                    if (params.containsKey(KEY_GPS_ADID)) {
                        try {
                            eventAddCallbackParameter(AdjustEvent, KEY_GPS_ADID, params.get(KEY_GPS_ADID));
                        } catch (Exception e) {
                            LogUtil.print("adjust上报支付callback数据错误");
                            e.printStackTrace();
                        }
                    }

                    if (params.containsKey(KEY_BI_DEVICE_ID)) {
                        try {
                            eventAddCallbackParameter(AdjustEvent, KEY_BI_DEVICE_ID, params.get(KEY_BI_DEVICE_ID));
                        } catch (Exception e) {
                            LogUtil.print("adjust上报支付callback数据错误");
                            e.printStackTrace();
                        }
                    }

                    if (params.containsKey(KEY_UID)) {
                        try {
                            eventAddCallbackParameter(AdjustEvent, KEY_UID, params.get(KEY_UID));
                        } catch (Exception e) {
                            LogUtil.print("adjust上报支付callback数据错误");
                            e.printStackTrace();
                        }
                    }
                }

                // trackEvent is static, hence the null receiver.
                Method trackEvent = Class_adjust.getMethod("trackEvent", new Class[]{Class_AdjustEvent});
                trackEvent.invoke(null, new Object[]{AdjustEvent});
            } catch (NoSuchMethodException e) {
                LogUtil.print("adjust上报数据错误");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                LogUtil.print("adjust上报数据错误");
                e.printStackTrace();
            } catch (InstantiationException e) {
                LogUtil.print("adjust上报数据错误");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                LogUtil.print("adjust上报数据错误");
                e.printStackTrace();
            }

        }
    }

    /**
     * The method is looked up on every call; reflection unboxes the Double to match the primitive
     * double parameter.
     */
    private void eventSetRevenue(Object AdjustEvent, Double revenue, String currency) {
        try {
            Method setRevenue = Class_AdjustEvent.getMethod("setRevenue", new Class[]{double.class, String.class});
            setRevenue.invoke(AdjustEvent, new Object[]{revenue, currency});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The key and value become a callback parameter on this event only.
     */
    private void eventAddCallbackParameter(Object AdjustEvent, String key, String value) {
        try {
            Method addCallbackParameter = Class_AdjustEvent.getMethod("addCallbackParameter", new Class[]{String.class, String.class});
            addCallbackParameter.invoke(AdjustEvent, new Object[]{key, value});
            LogUtil.print("eventAddCallbackParameter:"+key+" = "+value);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendAttributeData(String channel, JSONObject conversionData) {

    }

    @Override
    public void logEventLogin(String loginChannel, Map<String, String> customParams) {
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.put("channel", loginChannel);
        // customParams is copied after "channel", so a caller key named channel overwrites the
        // argument. A null map makes putAll throw a NullPointerException.
        treeMap.putAll(customParams);
        Adjust_trackEvent(AdEventConfig.getInstance(PELDEVOLogical.appContext).getAdjust().getLoginToken(), treeMap);
    }

    @Override
    public void logEventRegist(String registChannel, Map<String, String> customParams) {
        TreeMap<String,String> treeMap = new TreeMap<>();
        treeMap.put("channel", registChannel);
        treeMap.putAll(customParams);
        Adjust_trackEvent(AdEventConfig.getInstance(PELDEVOLogical.appContext).getAdjust().getRegistToken(), treeMap);
    }

    @Override
    public void logEventPurchase(String channel, String itemid, String itemName, int usdPrice, int price, String currency, Map<String, String> customParams) {
        TreeMap<String,String> treeMap = new TreeMap<>();
        // usdPrice is treated as cents: 499 becomes 4.99 and is sent as amount "4.99". Currency is
        // fixed to "USD", and the other arguments are not put in the map.
        treeMap.put("amount", (usdPrice/100.0) + "");
        treeMap.put("currency", "USD");
        Adjust_trackEvent(AdEventConfig.getInstance(PELDEVOLogical.appContext).getAdjust().getRevenueToken(), treeMap);
    }

    @Override
    public void logEventCompletedTutorial(boolean isSuccess, Map<String, String> customParams) {

    }

    @Override
    public void logCustomEvent(String eventName, String eventId, Map<String, String> params) {

    }

    @Override
    public void setTags(String... tags) {

    }

    @Override
    public void setOnlineTimeParams(Map<String, String> params) {

    }

    @Override
    public void setOnAttributeListener(FTAttributionListener mListener) {

    }

    @Override
    public void setHttpCallback(FTHttpCallBack callback) {

    }

    @Override
    public void onResume() {
        try {
            LogUtil.print("adjust onResume");
            // Adjust's onResume and onPause are static and invoked with a null receiver; both rely
            // on getInstance having loaded Class_adjust.
            Method onResume = Class_adjust.getMethod("onResume");
            onResume.invoke(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            LogUtil.print("adjust onPause");
            Method onPause = Class_adjust.getMethod("onPause");
            onPause.invoke(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a proxy implementing the given listener interface on the config object.
     *
     * @param obj
     * @param mt
     * @param interfaces
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    private <T> void setOnAttributionChangedListener(Object obj, Method mt, final Class<T> interfaces) throws InvocationTargetException, IllegalAccessException {
        // FTAttributionChangedHandler supplies a proxy implementing the listener interface, which
        // is passed to the setter on obj.
        mt.invoke(obj, FTAttributionChangedHandler.getInstance(interfaces));
    }

    /**
     * These are the callback-parameter keys Adjust_trackEvent recognises; each map key is sent to
     * Adjust unchanged as the parameter name.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_BI_DEVICE_ID = "bi_device_id";
    public static final String KEY_GPS_ADID = "bi_gps_adid";
}
