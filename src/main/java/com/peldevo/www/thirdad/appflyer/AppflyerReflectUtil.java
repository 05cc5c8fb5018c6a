/*
 * Connects the app's IFTDSdkApi analytics interface to the AppsFlyer SDK through reflection, so
 * this class loads even when that SDK is not on the classpath. getInstance() reads the dev key
 * from AdEventConfig, resolves the SDK classes and methods into static fields and fetches the SDK
 * singleton; it returns null when any of that fails or the key is empty. The static fields are
 * shared by every instance method, so callers must get a non-null instance before calling
 * appsFlyer_OnCreate() or the log methods. appsFlyer_OnCreate() runs init and then startTracking,
 * and the login, register and purchase methods each build a parameter map and pass it to
 * trackEvent.
 */
package com.peldevo.www.thirdad.appflyer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.http.base.FTHttpCallBack;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.model.AdEventConfig;
import com.peldevo.www.thirdad.FTAttributionChangedHandler;
import com.peldevo.www.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppflyerReflectUtil implements IFTDSdkApi {
    /**
     * The class, method and SDK object fields below are filled only by getInstance() and stay null
     * if the lookup fails before reaching them.
     */
    private static Class class_AppsFlyerConversionListener;
    private static Class class_AFInAppEventType;
    private static Class class_AFInAppEventParameterName;

    private static Object obj_AppsFlyerLib;

    private static Method init;
    private static Method startTracking;
    private static Method trackEvent;

    /**
     * Dev key copied from AdEventConfig on each lookup attempt in getInstance(); an empty value
     * makes getInstance() return null.
     */
    private static String AF_DEV_KEY=null;
    private AppflyerReflectUtil() {
    }

    private static AppflyerReflectUtil instance;

    /**
     * Synchronized so that only one thread runs the reflection lookup at a time. Because a failed
     * final check resets instance to null, the next call repeats the whole lookup instead of
     * caching the failure.
     */
    public synchronized static AppflyerReflectUtil getInstance() {
        if (instance == null) {
            try {
                AF_DEV_KEY=AdEventConfig.getInstance(PELDEVOLogical.appContext).getAppsflyer().getAfDevkey();
                class_AppsFlyerConversionListener = Class.forName("com.appsflyer.AppsFlyerConversionListener");
                Class class_AppsFlyerLib = Class.forName("com.appsflyer.AppsFlyerLib");
                class_AFInAppEventType = Class.forName("com.appsflyer.AFInAppEventType");
                class_AFInAppEventParameterName = Class.forName("com.appsflyer.AFInAppEventParameterName");
                // getInstance is a static SDK method, so it is invoked below with a null receiver.
                Method getInstance = class_AppsFlyerLib.getMethod("getInstance");
                init = class_AppsFlyerLib.getMethod("init",
                        String.class,
                        class_AppsFlyerConversionListener,
                        Context.class);

                startTracking = class_AppsFlyerLib.getMethod("startTracking",
                        Application.class);

                trackEvent = class_AppsFlyerLib.getMethod("trackEvent",
                        Context.class,
                        String.class,
                        Map.class);

                // The SDK object is fetched last in the try block, so a non-null value here means
                // every class and method lookup above succeeded.
                obj_AppsFlyerLib = getInstance.invoke(null);
              // An empty key is only logged here; the check after the try block is what rejects
              // it.
              if(TextUtils.isEmpty(AF_DEV_KEY)){
                  LogUtil.print("AF_DEV_KEY==null");
              }
            } catch (Exception e) {
                LogUtil.print("无AppsFlyer模块");
            }
            instance = new AppflyerReflectUtil();
        }
        // The instance is usable only with the SDK object, the init method and a non-empty key;
        // otherwise null is returned and the stored instance is cleared.
        if (obj_AppsFlyerLib == null||init==null||TextUtils.isEmpty(AF_DEV_KEY)) {
            LogUtil.print("PeldeVo 无AppsFlyer模块");
            instance = null;
        }
        return instance;
    }
    public void appsFlyer_OnCreate() {
        LogUtil.print("Appsflyer_appsFlyer_OnCreate");
        try {
            // init receives the dev key, a conversion listener built by
            // FTAttributionChangedHandler for the SDK's listener interface, and the app context.
            // It must run before startTracking, which starts tracking with the same context.
            init.invoke(obj_AppsFlyerLib,
                    AF_DEV_KEY,
                    FTAttributionChangedHandler.getInstance(class_AppsFlyerConversionListener),
                    PELDEVOLogical.appContext);
            startTracking.invoke(obj_AppsFlyerLib, PELDEVOLogical.appContext);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void sendAttributeData(String mediaSource, JSONObject data) {
    }

    /**
     * 登录
     */
    @Override
    public void logEventLogin(String channel,Map<String, String> customParams) {
        LogUtil.print("Appsflyer_logEventLogin");
        try {
            // The event name is read from the SDK's static LOGIN constant through reflection, so
            // it follows whatever value the loaded SDK defines.
            String AF_EVENT_NAME_LOGIN = class_AFInAppEventType.getField("LOGIN").get(class_AFInAppEventType).toString();
            if(customParams == null){
                customParams = new HashMap<>();
            }
            // The caller's own map is modified, and any existing "channel" entry is overwritten.
            // Only a null map is replaced by a new one.
            customParams.put("channel", channel);
            trackEvent.invoke(obj_AppsFlyerLib,  PELDEVOLogical.appContext, AF_EVENT_NAME_LOGIN, customParams);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     * 发送注册消息到AppsFlyer
     */
    @Override
    public void logEventRegist(String channel,Map<String, String> customParams) {
        LogUtil.print("Appsflyer_logEventRegist");
        try {
            if (customParams == null) {
                customParams = new HashMap<>();
            }
            customParams.put("channel", channel);
            // Registration uses the literal event name "regist" rather than a constant read from
            // the SDK.
            trackEvent.invoke(obj_AppsFlyerLib, PELDEVOLogical.appContext, "regist", customParams);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTags(String... tag) {

    }

    @Override
    public void setOnlineTimeParams(Map<String, String> customParams) {

    }

    @Override
    public void logEventPurchase(String channel, String itemid, String itemName, int usdPrice,int price,String currency,Map<String, String> customParams) {
        LogUtil.print("Appsflyer_logEventPurchase");
        try {
            // building the eventValue map
            String AF_EVENT_NAME_PURCHASE = class_AFInAppEventType.getField("PURCHASE").get(class_AFInAppEventType).toString();
            String AF_EVENT_PARAM_PRICE = class_AFInAppEventParameterName.getField("REVENUE").get(class_AFInAppEventParameterName).toString();
            String AF_EVENT_PARAM_1 = class_AFInAppEventParameterName.getField("CONTENT_TYPE").get(class_AFInAppEventParameterName).toString();
            String AF_EVENT_PARAM_2 = class_AFInAppEventParameterName.getField("CONTENT_ID").get(class_AFInAppEventParameterName).toString();
            String AF_EVENT_PARAM_3 = class_AFInAppEventParameterName.getField("CURRENCY").get(class_AFInAppEventParameterName).toString();

            if (customParams == null) {
                customParams = new HashMap<>();
            }
            customParams.put("channel", channel);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Revenue is usdPrice divided by 100.0, so 499 becomes 4.99. The currency is fixed to
            // "USD" to match.
            eventValue.put(AF_EVENT_PARAM_PRICE, usdPrice / 100.0);
            // The content-type parameter carries the channel, and the content-id parameter carries
            // the item id.
            eventValue.put(AF_EVENT_PARAM_1, channel);
            eventValue.put(AF_EVENT_PARAM_2, itemid);
            eventValue.put(AF_EVENT_PARAM_3, "USD");
            // Unlike login and registration, the custom parameters are nested under a "customs"
            // key instead of being sent as the event value itself.
            eventValue.put("customs", customParams);
            // send in-app event
            trackEvent.invoke(obj_AppsFlyerLib, PELDEVOLogical.appContext, AF_EVENT_NAME_PURCHASE, eventValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHttpCallback(FTHttpCallBack httpcallBack) {

    }

    @Override
    public void logEventCompletedTutorial(boolean success, Map<String, String> customParams) {

    }

    @Override
    public void logCustomEvent(String eventName, String channel, Map<String, String> customParams) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setOnAttributeListener(FTAttributionListener mListener) {

    }
}
