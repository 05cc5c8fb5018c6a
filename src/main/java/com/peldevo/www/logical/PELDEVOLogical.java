/*
 * Implements the SDK's public API over static state. init stores the credentials, loads the clock
 * offset, starts the reflection-loaded helpers and the worker thread, then sets isInit. Each
 * reporting method packs its arguments into a Message tagged with a DataProcessTag code and posts
 * it to DataProcessHandler. It then forwards the same arguments to both reflection helpers, each
 * wrapped in its own try, so an exception in one does not stop the other or reach the caller.
 * Every reporting and lifecycle method returns early until init has run; the listener and callback
 * setters do not check.
 */
package com.peldevo.www.logical;

import android.app.Application;
import android.os.Message;
import android.text.TextUtils;

import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.http.base.FTHttpCallBack;
import com.peldevo.www.thirdad.adjust.AdjustReflectUtil;
import com.peldevo.www.thirdad.appflyer.AppflyerReflectUtil;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PELDEVOLogical implements IFTDSdkApi {
	private static String TAG = "PELDEVOLogical";
	/**
	 * Created in init and shared with DataProcessHandler, which keeps lifecycle times and the
	 * attribution marker in it.
	 */
	public static SharedPreferencesHelper mSharedPreferencesHelper;
	public static Application appContext;
	private static DataProcessThread mDataProcessThread;
	public static DataProcessHandler mDataProcessHandler;
	//在线时长参数名称
	public static String SPONLINETIMEPARAMSNAME = "onlineTimeParams";
	/**
	 * Set only at the end of init; the public methods and the handler test it.
	 */
	public static boolean isInit = false;
	private static String appId = null;
	private static String appKey = null;
	private static String unitySDKVer = null;
	public static FTHttpCallBack callback = null;
	public static FTAttributionListener mFTAttributionListener = null;
	private static String signWay = null;


	// 第三方广告SDK（通过反射加载）
	private static AdjustReflectUtil mAdjustReflectUtil = null;
	/**
	 * Both stay null until init runs, and stay null if getInstance throws there; the null checks
	 * then skip every forward to that helper.
	 */
	private static AppflyerReflectUtil mAppflyerReflectUtil = null;

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	private static IFTDSdkApi mPeldeVoApiInstance = null;

	private PELDEVOLogical() { }

	/**
	 * Lazily creates the instance. It has no fields of its own, so its methods work only on the
	 * static state.
	 */
	public static IFTDSdkApi getInstance() {
		if (mPeldeVoApiInstance == null) {
			mPeldeVoApiInstance = new PELDEVOLogical();
		}
		return mPeldeVoApiInstance;
	}

	public static String getUnitySDKVer() {
		return unitySDKVer;
	}

	public static void setUnitySDKVer(String unitySDKVer) {
		PELDEVOLogical.unitySDKVer = unitySDKVer;
	}

	/**
	 * Must run before any reporting call. The preferences helper has to exist before timeDif is
	 * read from it. The thread must be started before getLooper, which waits for the looper.
	 * isInit must be true before INIT_MSG is posted, or the handler drops the message. A second
	 * call starts a new thread and handler but keeps the preferences helper.
	 */
	public static synchronized void init(Application context, String appId,
			String appKey, String signWay) {
		appContext = context;
		if (mSharedPreferencesHelper == null) {
			mSharedPreferencesHelper = new SharedPreferencesHelper(appContext);
		}
		// Restores the saved clock offset, 0 by default, before any message can compute a
		// timestamp with it.
		FTDHttpAgency.timeDif = (Long) mSharedPreferencesHelper.getSharedPreference("timeDif", 0L);
		LogUtil.i(TAG, "FTDHttpAgency.timeDif=" + FTDHttpAgency.timeDif);

		// Helper setup exceptions are ignored, so init carries on whether or not the helper
		// loaded.
		try {
			mAdjustReflectUtil = AdjustReflectUtil.getInstance();
			mAdjustReflectUtil.Adjust_OnCreate();
		} catch (Exception e) { }

		try {
			mAppflyerReflectUtil = AppflyerReflectUtil.getInstance();
			mAppflyerReflectUtil.appsFlyer_OnCreate();
		} catch (Exception e) { }

		PELDEVOLogical.appId = appId;
		PELDEVOLogical.appKey = appKey;
		PELDEVOLogical.signWay = signWay;
		mDataProcessThread = new DataProcessThread("DataProcessThread");
		mDataProcessThread.start();
		mDataProcessHandler = new DataProcessHandler(
				mDataProcessThread.getLooper());
		isInit = true;

			Message msg = Message.obtain();
			msg.what = DataProcessTag.INIT_MSG;
			mDataProcessHandler.sendMessage(msg);

	}

	@Override
	public void sendAttributeData(final String channel,
						   JSONObject conversionData) {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		// A null payload becomes an empty object so the handler still finds channel; a null
		// channel is stored as the string "null" because of the concatenation.
		if(conversionData == null){
			conversionData = new JSONObject();
		}
		try{
			conversionData.put("channel", "" + channel);
		}catch (Exception e) {
			e.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = DataProcessTag.SENDAGENTATTRIBUTE_MSG;
		msg.obj = conversionData;
		mDataProcessHandler.sendMessage(msg);

		// The same JSONObject is also handed to the helpers, so the worker thread reads an object
		// the caller's thread still holds.
		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.sendAttributeData(channel, conversionData);
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.sendAttributeData(channel, conversionData);
			}
		}catch (Exception e){}
	}

	@Override
	public void logEventLogin(final String channel, final Map<String, String> customParams) {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		// These keys must match those DataProcessHandler reads for LOGEVENT_LOGIN_MSG.
		Map<String, Object> rootParams = new HashMap<>();
		rootParams.put("channel", channel);
		rootParams.put("customparams", customParams);

		Message msg = Message.obtain();
		msg.what = DataProcessTag.LOGEVENT_LOGIN_MSG;
		msg.obj = rootParams;
		mDataProcessHandler.sendMessage(msg);

		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.logEventLogin(channel, customParams);
			}
		} catch (Exception e) {
		}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.logEventLogin(channel, customParams);
			}
		}catch (Exception e){}
	}

	@Override
	public void logEventRegist(final String channel, final Map<String, String> customParams) {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		Map<String, Object> rootParams = new HashMap<>();
		rootParams.put("channel", channel);
		rootParams.put("customparams", customParams);

		Message msg = Message.obtain();
		msg.what = DataProcessTag.LOGEVENT_REGIST_MSG;
		msg.obj = rootParams;
		mDataProcessHandler.sendMessage(msg);

		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.logEventRegist(channel, customParams);
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.logEventRegist(channel, customParams);
			}
		}catch (Exception e){}
	}

	/**
	 * 购买事件
	 * @param channel
	 * @param itemid
	 * @param itemName
	 * @param usdPrice
	 * @param price
	 * @param currency
	 * @param params
	 */
	@Override
	public void logEventPurchase(final String channel, final String itemid, final String itemName,
								 final int usdPrice, final int price, final String currency,
								 final Map<String, String> params) {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		Map<String, Object> rootParams = new HashMap<>();
		rootParams.put("channel", channel);
		rootParams.put("itemid", itemid);
		rootParams.put("itemname", itemName);
		// The int prices are autoboxed to Integer, the type the handler casts them back to.
		rootParams.put("usdPrice", usdPrice);
		rootParams.put("price", price);
		rootParams.put("currency", currency);
		rootParams.put("customparams", params);

		Message msg = Message.obtain();
		msg.what = DataProcessTag.LOGEVENT_PURCHASE_MSG;
		msg.obj = rootParams;
		mDataProcessHandler.sendMessage(msg);

		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.logEventPurchase(channel, itemid, itemName, usdPrice, price, currency, params);
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.logEventPurchase(channel, itemid, itemName, usdPrice, price, currency, params);
			}
		}catch (Exception e){}
	}

	@Override
	public void logEventCompletedTutorial(final boolean isSuccess, final Map<String, String> customParams) {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		Map<String, Object> rootParams = new HashMap<>();
		// Boxed to Boolean, which the handler unboxes.
		rootParams.put("isSuccess", isSuccess);
		rootParams.put("customparams", customParams);

		Message msg = Message.obtain();
		msg.what = DataProcessTag.LOGEVENT_TUTORIAL_MSG;
		msg.obj = rootParams;
		mDataProcessHandler.sendMessage(msg);

		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.logEventCompletedTutorial(isSuccess, customParams);
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.logEventCompletedTutorial(isSuccess, customParams);
			}
		}catch (Exception e){}
	}

	@Override
	public void logCustomEvent(final String eventName, final String eventId, final Map<String, String> params) {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}

		Map<String, Object> rootParams = new HashMap<>();
		rootParams.put("eventName", eventName);
		rootParams.put("eventId", eventId);
		// Stored under params, not customparams, as the handler expects for custom events.
		rootParams.put("params", params);

		Message msg = Message.obtain();
		msg.what = DataProcessTag.LOGEVENT_CUSTOM_MSG;
		msg.obj = rootParams;
		mDataProcessHandler.sendMessage(msg);

		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.logCustomEvent(eventName, eventId, params);
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.logCustomEvent(eventName, eventId, params);
			}
		}catch (Exception e){}
	}

	@Override
	public void setTags(final String... tags) {

		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}

		// Null or empty arrays are dropped before posting.
		if (tags == null || tags.length < 1) {
			return;
		}

		Message msg = Message.obtain();
		msg.what = DataProcessTag.SET_TAGS;
		// The array itself is posted, so changes the caller makes to it afterwards can show up
		// when the handler runs.
		msg.obj = tags;
		mDataProcessHandler.sendMessage(msg);

		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.setTags(tags);
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.setTags(tags);
			}
		}catch (Exception e){}
	}

	@Override
	public void setOnlineTimeParams(final Map<String, String> params) {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		if (params == null || params.isEmpty()) {
			return;
		}

		// This method runs on the caller's thread and posts nothing.
		String oldParams = (String) mSharedPreferencesHelper.getSharedPreference(SPONLINETIMEPARAMSNAME, "");
		Map<String, String> oldMap = null;
		LogUtil.print("oldParams =>" + oldParams);
		try {
			if (TextUtils.isEmpty(oldParams) == false) {
				oldMap = (Map<String, String>) JSONUtil.json2Object(new JSONObject(oldParams), HashMap.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the saved JSON is missing or fails to parse, the merge starts from an empty map, and
		// the old keys are lost at the write below.
		if (oldMap == null) {
			oldMap = new HashMap<>();
		}
		// New values win: stored {"a":"1","b":"2"} plus params {"b":"3"} gives {"a":"1","b":"3"}.
		oldMap.putAll(params);
		JSONObject newParams = new JSONObject(oldMap);
		LogUtil.print("newParams =>" + newParams.toString());
		mSharedPreferencesHelper.put(SPONLINETIMEPARAMSNAME, newParams);
	}

	@Override

	public void setOnAttributeListener(final FTAttributionListener mListener) {
		// No init check: the listener is always kept in the static field, and helpers that are
		// still null are skipped.
		PELDEVOLogical.mFTAttributionListener = mListener;
		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.setOnAttributeListener(mListener);
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.setOnAttributeListener(mListener);
			}
		}catch (Exception e){}
	}

	@Override
	public void setHttpCallback(FTHttpCallBack callback) {
		// Stored even before init; it is forwarded only to helpers that already exist.
		PELDEVOLogical.callback = callback;
		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.setHttpCallback(callback);
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.setHttpCallback(callback);
			}
		}catch (Exception e){}
	}

	@Override
	public synchronized void onResume() {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		// This only posts; the resume time is taken when DataProcessHandler handles the message,
		// not at this call.
		Message msg = Message.obtain();
		msg.what = DataProcessTag.LIFECYCLE_ONRESUME;
		mDataProcessHandler.sendMessage(msg);

		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.onResume();
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.onResume();
			}
		}catch (Exception e){}
	}

	@Override
	public synchronized void onPause() {
		if (!isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		// Pairs with onResume: the handler's out event starts at the currentInTime written by the
		// last resume.
		Message msg = Message.obtain();
		msg.what = DataProcessTag.LIFECYCLE_ONPAUSE;
		mDataProcessHandler.sendMessage(msg);

		try {
			if (mAdjustReflectUtil != null) {
				mAdjustReflectUtil.onPause();
			}
		}catch (Exception e){}
		try {
			if (mAppflyerReflectUtil != null) {
				mAppflyerReflectUtil.onPause();
			}
		}catch (Exception e){}
	}

	/**
	 * Returns the signWay given to init, or null before init.
	 */
	public static String getSignWay() {
		return signWay;
	}
}
