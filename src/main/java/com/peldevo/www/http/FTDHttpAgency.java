/*
 * Sends analytics events to a collection endpoint and handles each reply. Once the SDK is
 * initialised, getInstance builds one shared FTRetrofit with timeouts, POST, signed headers from
 * HttpServiceHeader, device parameters from FTCommParams and a response hook, then creates the
 * PELDEVOServiceApi proxy. The static init and lifecycle methods and the instance event methods
 * only call that proxy with a fixed action name, so getInstance must have succeeded first. The
 * hook measures clock skew. A failure with large skew is resent and any other failure is stored in
 * the local database, while a success starts checkMiss2Send, which resends up to five stored
 * requests. timeDif is shared with FTCommParams and HttpServiceHeader for request times.
 */
package com.peldevo.www.http;

import android.text.TextUtils;

import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.db.FTDDBDataModel;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.base.FTHttpCallBack;
import com.peldevo.www.http.base.FTHttpPostThread;
import com.peldevo.www.http.base.FTRequest;
import com.peldevo.www.http.base.FTResponse;
import com.peldevo.www.http.base.FTRetrofit;
import com.peldevo.www.http.base.FTThreadPoolUtils;
import com.peldevo.www.http.base.HTTPType;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.model.AdEventConfig;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton front for the analytics endpoints; each public call maps to an PELDEVOServiceApi action
 * sent through the shared FTRetrofit.
 */
public class FTDHttpAgency implements IFTDSdkApi {
    private static final String GETONLINETIME = "getonlinetime";
    private static final String CUSTOMEVENT = "customevent";
    private static final String TRACKTUTORIAL = "tracktutorial";
    private static final String TRACKREVENUE = "trackrevenue";
    private static final String TRACKREGIST = "trackregist";
    private static final String TRACKLOGIN = "tracklogin";
    public static final String SENDAGENTATTRIBUTE = "sendagentattribute";
    /**
     * Seconds to add to the device clock to match server time; set by checkTimeDif, saved under
     * "timeDif", and read by FTCommParams and HttpServiceHeader.
     */
    public static long timeDif = 0;
    /**
     * With the limit of 1, an empty advertising id triggers one lookup; if that also returns
     * empty, the count becomes 1 and the repeated call sends without an id.
     */
    private static int getAdidCount = 0;
    private static FTRetrofit mFTRetrofit;
    private static PELDEVOServiceApi api;
    private static FTDHttpAgency mFTDHttpAgency;
    /**
     * Held by the thread running a checkMiss2Send round; isLock stays true while that round's
     * resends are still waiting for replies.
     */
    private static Lock lock = new ReentrantLock();
    private static volatile boolean isLock = false;

    private FTDHttpAgency() {
    }

    public static synchronized FTDHttpAgency getInstance() {
        // Returns null until the SDK is initialised, and in that case neither the connection nor
        // api is created.
        if(!PELDEVOLogical.isInit) {
            LogUtil.print("PeldeVo not init.");
            return null;
        }
        if (mFTDHttpAgency == null) {
            String httpUrl = "https://c.analytics.example";
            try {
                // A debug flag in AdEventConfig switches the connection to the test collection
                // host.
                if (AdEventConfig.getInstance(PELDEVOLogical.appContext).getFTD().isDebug()) {
                    httpUrl = "https://collectiontest.analytics.example";
                }
                mFTRetrofit = FTRetrofit.getConnection(httpUrl).
                        setConnectTimeoutMills(10000).
                        setReadTimeoutMills(10000).
                        addHttpHeader(HttpServiceHeader.getInstance()).
                        setHttpType(HTTPType.POST).
                        addCommonparams(FTCommParams.getInstance()).
                        setAspectResponse(new FTHttpCallBack() {
                            @Override
                            public void onResponse(int code, FTRequest request, FTResponse response, String tag) {
                                LogUtil.i("FTServiceInvocation", PELDEVOLogical.getAppId() + "  " + PELDEVOLogical.getSignWay() + " request : " + request);
                                LogUtil.i("ZKServiceInvocation", PELDEVOLogical.getAppId() + "  " + PELDEVOLogical.getSignWay() + " response : " + response);
                                // Runs before the status check because a failed request's next
                                // step depends on whether the skew exceeded 180 seconds, and
                                // because it updates timeDif for later request times.
                                boolean needTry = checkTimeDif(request, response);
                                if (code != 200) {
                                    if (needTry) {
                                        try {
                                            // The same JSON body is resent on the thread pool
                                            // instead of being cached, since checkTimeDif has just
                                            // corrected timeDif; returning here skips caching and
                                            // the app callback below.
                                            FTThreadPoolUtils.execute(new FTHttpPostThread(mFTRetrofit, new JSONObject(request.getBody()), null, null));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    } else {
                                        LogUtil.print("发送失败缓存数据");
                                        try {
                                            JSONObject requestBody = new JSONObject(request.getBody());
                                            // Cached bodies are marked with datastate "1"; headers
                                            // and body are stored as strings, and checkMiss2Send
                                            // later resends only the body.
                                            requestBody.put("datastate", "1");
                                            request.setBody(requestBody.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FTDDBUtil.getInstance().insertData(request.getHeaders().toString(), request.getBody());
                                    }
                                } else {
                                    // 一条请求处理成功，处理缓存的未上报数据
                                    // 归因属性数据需要保存到SharedPreferences
                                    try {
                                        // Each success starts a resend round; this call can block
                                        // the current thread up to 2 seconds while waiting for the
                                        // lock, and then until that round's resends reply.
                                        checkMiss2Send();
                                        JSONObject requestBodyJson = new JSONObject(request.getBody());
                                        String action = requestBodyJson.getString("action");
                                        // Only attribution sends that succeed are saved to shared
                                        // preferences, keyed by the action name, holding the
                                        // attributiondata field.
                                        if (SENDAGENTATTRIBUTE.equals(action)) {
                                            PELDEVOLogical.mSharedPreferencesHelper.put(SENDAGENTATTRIBUTE, requestBodyJson.getString("attributiondata"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // 回传至上层
                                if (null != PELDEVOLogical.callback) {
                                    PELDEVOLogical.callback.onResponse(code, request, response, tag);
                                }
                            }
                        });
                api = mFTRetrofit.createService(PELDEVOServiceApi.class);
                mFTDHttpAgency = new FTDHttpAgency();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return mFTDHttpAgency;
    }

    /**
     * 上报 SDK 初始化事件，广告标识为空时先尝试获取
     */
    public static void init() {
        // Sends "initsdk" at once when an advertising id is known or a lookup has already come
        // back empty; otherwise it looks one up first and stores it through FTCommParams.setAdid.
        if (TextUtils.isEmpty(FTCommParams.getAdid()) && getAdidCount < 1) {
            Util.getGoogleAdid(PELDEVOLogical.appContext, new Util.GetGoogleAdidCallBack() {
                @Override
                public void onResult(String googleAdid) {
                    if (TextUtils.isEmpty(googleAdid)) {
                        getAdidCount += 1;
                        init();
                    } else {
                        FTCommParams.setAdid(googleAdid);
                        api.init("initsdk");
                    }
                }
            });
        } else {
            api.init("initsdk");
        }
    }

    public static void lifecycle(final String lifecycleName, final long intime, final long outtime) {
        // Online-time parameters saved under SPONLINETIMEPARAMSNAME; an empty or malformed value
        // leaves paramsJSON null, and null is then passed as params.
        String onlineTimeParams = (String) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(PELDEVOLogical.SPONLINETIMEPARAMSNAME, "");
        JSONObject paramsJSON = null;
        try {
            if (!TextUtils.isEmpty(onlineTimeParams)) {
                paramsJSON = new JSONObject(onlineTimeParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same advertising-id gate as init: at most one extra lookup, and after that the lifecycle
        // event is sent even without an id.
        if (TextUtils.isEmpty(FTCommParams.getAdid()) && getAdidCount < 1) {
            // A final copy is needed so the anonymous callback can pass the parsed parameters on.
            final JSONObject finalParamsJSON = paramsJSON;
            Util.getGoogleAdid(PELDEVOLogical.appContext, new Util.GetGoogleAdidCallBack() {
                @Override
                public void onResult(String googleAdid) {
                    if (TextUtils.isEmpty(googleAdid)) {
                        getAdidCount += 1;
                        lifecycle(lifecycleName, intime, outtime);
                    } else {
                        FTCommParams.setAdid(googleAdid);
                        api.lifecycle(GETONLINETIME, lifecycleName, "" + intime, "" + outtime, finalParamsJSON);
                    }
                }
            });
        } else {
            api.lifecycle(GETONLINETIME, lifecycleName, "" + intime, "" + outtime, paramsJSON);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void sendAttributeData(String channel, JSONObject conversionData) {
        // Its successful reply leads the response hook to save the attribution data to shared
        // preferences.
        api.sendAgentAttribute(SENDAGENTATTRIBUTE, channel, conversionData);
    }

    @Override
    public void logEventLogin(String loginChannel, Map<String, String> customParams) {
        api.logEventLogin(TRACKLOGIN, loginChannel, customParams);
    }

    @Override
    public void logEventRegist(String registChannel, Map<String, String> customParams) {
        api.logEventRegist(TRACKREGIST, registChannel, customParams);
    }

    @Override
    public void logEventPurchase(String channel, String itemid, String itemName, int usdPrice, int price, String currency, Map<String, String> customParams) {
        api.logEventPurchase(TRACKREVENUE, channel, itemid, itemName, usdPrice, price, currency, customParams);
    }

    @Override
    public void logEventCompletedTutorial(boolean isSuccess, Map<String, String> params) {
        api.logEventCompletedTutorial(TRACKTUTORIAL, isSuccess, params);
    }

    @Override
    public void logCustomEvent(String eventName, String eventId, Map<String, String> params) {
        api.logCustomEvent(CUSTOMEVENT, eventName, eventId, params);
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

    /**
     * 上报失败数据
     */
    private static void checkMiss2Send() {
        try {
            // Gives up after 2 seconds without the lock and returns without resending, leaving
            // cached rows for a later success.
            if (!lock.tryLock(2, TimeUnit.SECONDS)) {
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Set before any resend is queued, so the wait loop below holds the lock until the replies
        // settle it.
        isLock = true;
        LogUtil.i("checkMiss2Send", "[ThreadName=" + Thread.currentThread().getName() + "] 加锁，开始处理！");
        // At most five cached rows per round; the rest wait for later successful requests.
        final ArrayList<FTDDBDataModel> missDatas = FTDDBUtil.getInstance().selectDataLimit(5);
        if (null != missDatas && missDatas.size() > 0) {
            for (final FTDDBDataModel data : missDatas) {
                try {
                    // Each row is resent on the pool with its database id as the tag, and the
                    // callback parses the tag back to delete that row.
                    FTThreadPoolUtils.execute(
                            new FTHttpPostThread(mFTRetrofit,
                                    new JSONObject(data.getBody()),
                                    new FTHttpCallBack() {
                                        @Override
                                        public void onResponse(int code, FTRequest request, FTResponse response, String tag) {
                                            if (code == 200) {
                                                LogUtil.i("checkMiss2Send", "第--" + tag + "--条数据补报成功，进行删除 [ThreadName=" + Thread.currentThread().getName() + "]");
                                                FTDDBUtil.getInstance().deleteById(Integer.valueOf(tag));
                                                // Pool threads change the list one at a time.
                                                synchronized (missDatas) {
                                                    missDatas.remove(data);
                                                    // The last successful resend of the round clears
                                                    // isLock, which lets the waiting thread release the
                                                    // lock.
                                                    if (missDatas.size() == 0) {
                                                        isLock = false;
                                                    }
                                                }
                                            } else {
                                                // Any failed resend ends the wait at once; its row
                                                // stays in the database for a later round.
                                                isLock = false;
                                            }
                                        }
                                    }, null,
                                    "" + data.getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                    isLock = false;
                }
            }
        } else {
            isLock = false;
        }
        // 轮询锁，如果 isLock = true 则挂起线程 ( 防止有新数据补报成功返回之前进行新一轮【重复】的补报检测 )
        while (true) {
            try {
                if (!isLock) {
                    lock.unlock();
                    LogUtil.i("checkMiss2Send", "释放锁[ThreadName=" + Thread.currentThread().getName() + "]");
                    break;
                }
            } catch (Exception e) {
                // If unlock throws, the message is logged and the loop still ends.
                LogUtil.i("checkMiss2Send", "释放锁[ThreadName=" + Thread.currentThread().getName() + "]" + e.getMessage());
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the request's "time" header (seconds) with the server's Date header and reports
     * skew above 180 seconds. For example, with request time 1000 and Date 1300 the skew is 300,
     * so timeDif becomes 1300 minus the device's current seconds, and the method returns true.
     */
    public static boolean checkTimeDif(FTRequest request, FTResponse mResponse) {
        Long requestTime;
        if (null != request && null != request.getHeaders() && !request.getHeaders().isEmpty() && request.getHeaders().containsKey("time")) {
            requestTime = Long.valueOf(request.getHeaders().get("time").get(0));
        } else {
            // With no time header, the current adjusted time is used, so only the server Date can
            // produce a skew.
            requestTime = System.currentTimeMillis() / 1000 + timeDif;
        }
        Long responseTime;
        if (null != mResponse && null != mResponse.getHeaders() && !mResponse.getHeaders().isEmpty() && mResponse.getHeaders().containsKey("Date")) {
            responseTime = Util.date2mills(mResponse.getHeaders().get("Date").get(0)) / 1000L;
        } else {
            // With no Date header, the skew is 0, so timeDif is left unchanged and the method
            // returns false.
            responseTime = requestTime;
        }
        LogUtil.i("AspectResponse", "requestTime=" + requestTime);
        LogUtil.i("AspectResponse", "responseTime=" + responseTime);
        LogUtil.i("AspectResponse", "responseTime -requestTime =" + (responseTime - requestTime));
        long nowTimeDif = responseTime - requestTime;
        if (Math.abs(nowTimeDif) > 180L) {
            // Takes up the measured skew, so a resend carries a time the server accepts.
            timeDif = responseTime - System.currentTimeMillis() / 1000;
        }
        // The current timeDif is saved on every call, whether or not it changed.
        if (null != PELDEVOLogical.mSharedPreferencesHelper) {
            PELDEVOLogical.mSharedPreferencesHelper.put("timeDif", timeDif);
        }
        return Math.abs(nowTimeDif) > 180L;
    }
}
