package com.peldevo.www.api;

/**
 * 归因监听：收到 Adjust 或 AppsFlyer 的归因数据后回调给游戏方
 */
public interface FTAttributionListener {

    /**
     * channel names the source, Adjust or AppsFlyer. attributionJson is that source's data as
     * text.
     */
    void onAttributionChanged(String channel, String attributionJson);
}
