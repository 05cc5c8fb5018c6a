/*
 * Builds the "device" block of common parameters that the request connection adds to analytics
 * requests. On the first getInstance call, initCommParams reads app, OS, device, locale and
 * identifier values once and stores them in the static commPram map. The advertising id arrives
 * through a callback, so it may be filled in later by that callback or by setAdid. Each getParams
 * call then refreshes the three fields that can change between requests: the server-adjusted
 * timestamp, the advertising id and the stored tags. It returns them nested under the single key
 * "device", so getInstance must run after PELDEVOLogical.appContext is set.
 */
package com.peldevo.www.http;

import android.os.Build;

import com.brinedor.adlib.utils.CommUtil;
import com.fendedex.game.wordguess.PlatformUtil;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.base.IFTHttpCommParams;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class FTCommParams implements IFTHttpCommParams {
    private static FTCommParams mFTCommParams;
    private static String appName;
    private static String versionName;
    private static String versionCode;
    private static String osVersion;
    private static String deviceModel;
    private static String uuid;
    /**
     * 谷歌广告标识
     */
    private static String gps_adid;
    private static String sysLanguage;
    private static String devicecountry;
    private static String timeZoneID;
    private static String androidId;
    private static String packageName;
    /**
     * Filled once by initCommParams and partly rewritten by each getParams call, which copies it
     * before handing it out.
     */
    private static Map<String, String> commPram = new HashMap<>();

    private FTCommParams() {

    }

    public synchronized static FTCommParams getInstance() {
        if (mFTCommParams == null) {
            mFTCommParams = new FTCommParams();
            // Runs only on first creation and needs PELDEVOLogical.appContext set beforehand; later
            // device or network changes are not picked up.
            initCommParams();
        }
        return mFTCommParams;
    }

    @Override
    public synchronized Map<String, Object> getParams() {
        // Seconds, not milliseconds, shifted by the skew that FTDHttpAgency.checkTimeDif measured;
        // for example, a clock at 1000 s with timeDif -30 sends "970".
        commPram.put("timestamp", "" + (System.currentTimeMillis() / 1000 + FTDHttpAgency.timeDif));
        // Read again on each request because the advertising id can arrive after initCommParams
        // ran; string concatenation turns an id that is still unset into the text "null" instead
        // of dropping the key.
        commPram.put("gps_adid", "" + gps_adid);
        // Tags come from the local database on every call, so tags stored after startup are
        // included in later requests.
        commPram.put("tags", FTDDBUtil.getInstance().selectTags().toString());
        Map<String, Object> commPramsMap = new HashMap<>();
        // A copy, so a request being sent is not changed by the next call.
        commPramsMap.put("device", new HashMap<>(commPram));
        return commPramsMap;
    }

    private static void initCommParams() {
        appName = Util.getAppName(PELDEVOLogical.appContext);
        versionName = Util.getVersionName(PELDEVOLogical.appContext);
        versionCode = Util.getVersionCode(PELDEVOLogical.appContext);
        osVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        uuid = PlatformUtil.getUniquePsuedoID();
        // The callback can fire after this method returns, so the gps_adid entry put below may
        // still be empty at that point; getParams overwrites it with each request.
        Util.getGoogleAdid(PELDEVOLogical.appContext, new Util.GetGoogleAdidCallBack() {
            @Override
            public void onResult(String googleAdid) {
                gps_adid = googleAdid;
            }
        });
        androidId = Util.getAndroidId(PELDEVOLogical.appContext);
        sysLanguage = Util.getLocalLanguage();
        devicecountry = Util.getLocalCountry();
        timeZoneID = Util.getTimeZoneID();
        packageName = PELDEVOLogical.appContext.getPackageName();
        try {
            commPram.put("appname", appName);
            commPram.put("appver", versionName);
            commPram.put("appvercode", versionCode);
            commPram.put("sysver", osVersion);
            commPram.put("devicemodel", deviceModel);
            commPram.put("gps_adid", gps_adid);
            commPram.put("androidid", androidId);
            commPram.put("syslanguage", sysLanguage);
            commPram.put("devicecountry", devicecountry);
            commPram.put("timezone", timeZoneID);
            commPram.put("userid", uuid);
            commPram.put("netstatus", "" + CommUtil.getNetworkType(PELDEVOLogical.appContext));
            commPram.put("packagename", packageName);
            // Drops the first character of the literal, so "V1.7.6" is sent as "1.7.6".
            commPram.put("sdkver", "V1.7.6".substring(1, "V1.7.6".length()));
            commPram.put("unitysdkver", PELDEVOLogical.getUnitySDKVer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores an advertising id obtained later, for example by FTDHttpAgency's retry lookup;
     * getParams sends it with the next request.
     */
    public static void setAdid(String adid) {
        gps_adid = adid;
    }

    public static String getAdid() {
        return gps_adid;
    }
}
