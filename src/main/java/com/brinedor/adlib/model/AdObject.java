/*
 * Wraps one config entry's JSON and reads each setting on every call with opt getters, so a
 * missing key gives the getter's default rather than an error. The location and the manager are
 * fixed at construction. The BaseAd task is set later, and load, isLoaded and isDisplaying all go
 * through it. The show count only grows, through afterShow, and it enforces max_show_times.
 */
package com.brinedor.adlib.model;

import android.text.TextUtils;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLogger;
import unnamed.BaseAd;

/**
 * 广告对象: one ad entry of a location in the config (platform, kind, id, show rules and the
 * "extension" object); its task is the BaseAd that loads and shows it.
 */
public class AdObject {
    private final PlatformManager manager;
    private final JSONObject json;
    private final String location;
    /**
     * Null until it is set; without a task, load does nothing and isLoaded and isDisplaying return
     * false.
     */
    private BaseAd adTask = null;
    /**
     * Only afterShow changes this count, and nothing here resets it.
     */
    private int showCount = 0;

    public AdObject(PlatformManager manager, JSONObject adJson, String location) {
        this.manager = manager;
        this.json = adJson;
        this.location = location;
    }

    public AdObject(PlatformManager manager, String dataJson, String location) {
        this(manager, parse(dataJson), location);
    }

    private static JSONObject parse(String dataJson) {
        try {
            return new JSONObject(dataJson);
        } catch (JSONException e) {
            // Bad JSON yields an empty object, so every getter falls back to its default.
            return new JSONObject();
        }
    }

    /**
     * 没有配置广告id
     */
    public static boolean isNoAdId(String id) {
        return TextUtils.isEmpty(id);
    }

    public PlatformManager getManager() {
        return manager;
    }

    public String getId() {
        return json.optString("id");
    }

    public AdPlatform getPlatform() {
        return manager.getAdPlatform();
    }

    public AdKind getAdKind() {
        // valueOf throws IllegalArgumentException when kind is missing or is not an AdKind name.
        return AdKind.valueOf(json.optString("kind"));
    }

    public String getLocation() {
        return location;
    }

    public String getAdKey() {
        // For example, location home, platform admob, kind interstitial and id x1 give
        // home_admob_interstitial_x1. It is used to tag log lines.
        return location + "_" + getPlatform().getName() + "_" + getAdKind() + "_" + getId();
    }

    public JSONObject getExtensionJson() {
        return json.optJSONObject("extension");
    }

    public String getDataJson() {
        return json.toString();
    }

    public double getMinPrice() {
        return json.optDouble("min_price", 0);
    }

    public boolean isNeedPutDot() {
        return json.optBoolean("dot");
    }

    /**
     * @return 缓存时间 (ms), 0 when not set
     */
    public long getCacheInterval() {
        return json.optLong("cache_interval");
    }

    /**
     * @return 延迟展示时间 (ms)
     */
    public long getDelay() {
        return json.optLong("delay");
    }

    public boolean isMaxTimesReached() {
        // A max_show_times of 0, or none, means no cap. With 3, the third afterShow makes this
        // true.
        int max = json.optInt("max_show_times");
        return max > 0 && showCount >= max;
    }

    /**
     * Random skip by the entry's "skip_rate" (0 to 1).
     */
    public boolean isSkipShow() {
        // Math.random is in [0,1), so the default 0 never skips, 0.25 skips about one call in
        // four, and 1 always skips.
        return Math.random() < json.optDouble("skip_rate", 0);
    }

    public BaseAd getAdTask() {
        return adTask;
    }

    public void setAdTask(BaseAd adTask) {
        this.adTask = adTask;
    }

    public boolean isCanShow() {
        return !isMaxTimesReached();
    }

    /**
     * Subclasses may override this to add load conditions; by default the show cap alone decides.
     */
    protected boolean shouldLoad() {
        return isCanShow();
    }

    /**
     * 立即加载（已加载、加载中或展示中时不加载）
     */
    public void load() {
        if (adTask != null && shouldLoad()) {
            adTask.requestLoad(this);
        }
    }

    public boolean isLoaded() {
        return adTask != null && adTask.isLoaded();
    }

    public boolean isDisplaying() {
        return adTask != null && adTask.isDisplaying();
    }

    public boolean isValid() {
        return isLoaded();
    }

    /**
     * 展示成功后计数
     */
    public void afterShow() {
        showCount++;
    }

    public void onLogAdLoad() {
        logState("load");
    }

    public void onLogAdLoaded() {
        logState("loaded");
    }

    public void onLogAdError(int code, String message) {
        logState("load error " + code + " " + message);
    }

    public void onLogAdShow() {
        logState("show");
    }

    public void onLogAdShown() {
        logState("shown");
    }

    public void onLogAdShowError(int code, String message) {
        logState("show error " + code + " " + message);
    }

    public void onLogAdClicked() {
        logState("clicked");
    }

    public void onLogAdDismissed() {
        logState("dismissed");
    }

    private void logState(String state) {
        AdLogger.debug(getAdKey() + " " + state);
    }
}
