/*
 * Consumes the messages PELDEVOLogical posts and turns each into a call on FTDHttpAgency,
 * FTDDBUtil or the shared preferences. Map keys and boxed types must change on both sides
 * together. The two lifecycle cases share state through preferences: resume writes currentInTime
 * and, when it reports, appIntime. Pause reads currentInTime and writes appOuttime, which the next
 * resume compares against. Timestamps are taken when a message is handled, in seconds shifted by
 * FTDHttpAgency.timeDif.
 */
package com.peldevo.www.logical;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.FTDHttpAgency;
import com.peldevo.www.utils.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Runs every SDK report on the DataProcessThread looper, so reports never run on the caller's
 * thread. Each case casts msg.obj to the shape PELDEVOLogical built for that tag.
 */
public class DataProcessHandler extends Handler {
	private static final String TAG = "DataProcessHandler";

	public DataProcessHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// init sets isInit before posting INIT_MSG, so even that first message passes this guard.
		if (!PELDEVOLogical.isInit) {
			LogUtil.print("PeldeVo not init.");
			return;
		}
		switch (msg.what) {
			case DataProcessTag.INIT_MSG: {
				FTDHttpAgency.getInstance();
				FTDHttpAgency.init();
				break;
			}
			//归因上报
			case DataProcessTag.SENDAGENTATTRIBUTE_MSG: {
				try {
					// A non-empty value under sendagentattribute marks attribution as already
					// handled, and the return leaves handleMessage with no network call.
					Object cacheAttributeData = PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(
							"sendagentattribute", "");
					if (!TextUtils.isEmpty(cacheAttributeData.toString())) {
						LogUtil.i(TAG, "归因已存在，无需上报归因");
						return;
					}
					// sendAttributeData puts channel before posting, so getString finds it; any
					// other failure is caught and only printed.
					JSONObject conversionData = (JSONObject) msg.obj;
					String channel = conversionData.getString("channel");
					FTDHttpAgency.getInstance().sendAttributeData(channel, conversionData);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			//login
			case DataProcessTag.LOGEVENT_LOGIN_MSG: {
				// Keys "channel" and "customparams" must match those set in
				// PELDEVOLogical.logEventLogin.
				Map<String, Object> rootParams = (Map<String, Object>) msg.obj;
				String channel = (String) rootParams.get("channel");
				Map<String, String> customParams = (Map<String, String>) rootParams.get("customparams");
				FTDHttpAgency.getInstance().logEventLogin(channel, customParams);
				break;
			}
			//regist
			case DataProcessTag.LOGEVENT_REGIST_MSG: {
				Map<String, Object> registParams = (Map<String, Object>) msg.obj;
				String channel = (String) registParams.get("channel");
				Map<String, String> customParams = (Map<String, String>) registParams.get("customparams");
				FTDHttpAgency.getInstance().logEventRegist(channel, customParams);
				break;
			}
			//purchase
			case DataProcessTag.LOGEVENT_PURCHASE_MSG: {
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				// The prices are read back as Integer because logEventPurchase autoboxed its int
				// arguments into the map.
				FTDHttpAgency.getInstance().logEventPurchase((String) params.get("channel"),
						(String) params.get("itemid"),
						(String) params.get("itemname"),
						(Integer) params.get("usdPrice"),
						(Integer) params.get("price"),
						(String) params.get("currency"),
						(Map) params.get("customparams"));
				break;
			}
			case DataProcessTag.LOGEVENT_TUTORIAL_MSG: {
				Map<String, Object> tutorialParams = (Map<String, Object>) msg.obj;
				// Unboxing relies on logEventCompletedTutorial always storing isSuccess.
				boolean isSuccess = (Boolean) tutorialParams.get("isSuccess");
				Map<String, String> customParams = (Map<String, String>) tutorialParams.get("customparams");
				FTDHttpAgency.getInstance().logEventCompletedTutorial(isSuccess, customParams);
				break;
			}
			case DataProcessTag.LOGEVENT_CUSTOM_MSG: {
				Map<String, Object> params = (Map<String, Object>) msg.obj;
				String eventName = (String) params.get("eventName");
				String eventId = (String) params.get("eventId");
				// Custom events use the key params, not customparams.
				Map<String, String> customParams = (Map<String, String>) params.get("params");
				FTDHttpAgency.getInstance().logCustomEvent(eventName, eventId, customParams);
				break;
			}
			case DataProcessTag.LIFECYCLE_ONRESUME: {
				LogUtil.i(TAG, "LIFECYCLE_ONRESUME FTDHttpAgency.timeDif = " + FTDHttpAgency.timeDif);
				// Example: 1000123 ms with timeDif 5 gives 1000 + 5 = 1005 seconds.
				long nowTime = System.currentTimeMillis() / 1000 + FTDHttpAgency.timeDif;
				// This is written before the 30-second check, so even an unreported resume becomes
				// the start time of the next out event.
				PELDEVOLogical.mSharedPreferencesHelper.put("currentInTime", nowTime);
				try {
					long appOuttime = (Long) PELDEVOLogical.mSharedPreferencesHelper
							.getSharedPreference("appOuttime", 0L);
					// 距上次离开不足 30 秒时不上报 in 事件
					if ((nowTime - appOuttime) < 30L) {
						LogUtil.i(TAG, "(nowTime - appOuttime) < 30, 无需上报in事件");
						return;
					}
					PELDEVOLogical.mSharedPreferencesHelper.put("appIntime", nowTime);
					FTDHttpAgency.getInstance();
					FTDHttpAgency.lifecycle("in", nowTime, 0L);
				}
				catch (Exception e) {
					// If reading or casting appOuttime fails, the in event is still sent, without
					// the 30-second rule or the appIntime write.
					e.printStackTrace();
					FTDHttpAgency.getInstance();
					FTDHttpAgency.lifecycle("in", nowTime, 0L);
				}
				break;
			}
			case DataProcessTag.LIFECYCLE_ONPAUSE: {
				long appIntime = 0;
				long outtime = System.currentTimeMillis() / 1000 + FTDHttpAgency.timeDif;
				try {
					// The out event starts at the latest resume time, or 0 if none was stored.
					appIntime = (Long) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(
							"currentInTime", 0L);
					PELDEVOLogical.mSharedPreferencesHelper.put("appOuttime", outtime);
					FTDHttpAgency.getInstance();
					FTDHttpAgency.lifecycle("out", appIntime, outtime);
				}
				catch (Exception e) {
					e.printStackTrace();
					FTDHttpAgency.getInstance();
					FTDHttpAgency.lifecycle("out", appIntime, outtime);
				}
				break;
			}

			case DataProcessTag.SET_TAGS : {

				// setTags posts only non-null, non-empty arrays.
				String[] tags = (String[]) msg.obj;

				FTDDBUtil.getInstance().insertTags(tags);

				break;
			}
			default:
				break;
		}
	}
}
