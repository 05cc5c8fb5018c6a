package com.peldevo.www.api;

import com.peldevo.www.http.base.FTHttpCallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 * 对外API接口
 */
public interface IFTDSdkApi {

    /**
     * 设置监听
     */
    void setHttpCallback(FTHttpCallBack callback);

    /**
     * 设置归因监听
     */
    void setOnAttributeListener(FTAttributionListener callback);

    /**
     * 设置自定义标签
     */
    void setTags(String... tags);

    /**
     * 事件-登陆
     * @param channel  渠道
     */
    void logEventLogin(String channel, Map<String, String> eventData);

    /**
     * 事件-注册
     * @param channel 渠道
     * @param eventData 自定义事件
     */
    void logEventRegist(String channel, Map<String, String> eventData);

    /** 事件-支付
     * @param channel 渠道
     * @param itemid 商品ID
     * @param itemName 商品名称
     * @param usdPrice 美元价格
     * @param price 商品价格
     * @param currency 货币类型
     * @param eventData 自定义事件
     */
    void logEventPurchase(String channel, String itemid, String itemName, int usdPrice, int price, String currency, Map<String, String> eventData);

    /**
     * 事件-新手引导完成
     * @param st  是否成功
     * @param eventData 自定义事件
     */
    void logEventCompletedTutorial(boolean st, Map<String, String> eventData);

    /**
     * 事件-自定义事件
     * @param eventName 事件名称
     * @param info 事件信息
     * @param val 自定义事件
     */
    void logCustomEvent(String eventName, String info, Map<String, String> val);

    /**
     * 应用进入前台
     */
    void onResume();

    /**
     * 应用进入后台
     */
    void onPause();

    /**
     * 设置在线时长参数
     */
    void setOnlineTimeParams(Map<String, String> eventData);

    /**
     * Takes a string plus JSON payload; like every method here it goes through the PELDEVO proxy,
     * so it must keep a void return.
     */
    void sendAttributeData(String channel, JSONObject conversionData);
}
