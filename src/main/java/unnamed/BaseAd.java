/*
 * Shared load task behind one or more AdObjects that use the same platform ad id. It keeps the
 * loaded, loading and displaying flags, decides when a load may start, and schedules loads and
 * reloads through AdCacheManager. Platform subclasses implement startLoad and report back through
 * onLoadSucceeded or onLoadFailed, then through onShow, onClick and onDismiss. Each callback
 * updates the flags and forwards the event to the registered AdObjects, AdManager and
 * AdEventReporter. The trackId returned on load links the later show, click and dismiss reports,
 * and settings from each added AdObject's extension JSON tune retries and pricing.
 */
package unnamed;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.utils.CommUtil;
import com.brinedor.adlib.utils.jsonparse.JSONUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告加载，缓存，展时操作和事件逻辑
 *
 */
public abstract class BaseAd {
    /**
     * Every AdObject served by this task; addAd keeps it free of duplicates by equals.
     */
    private final ArrayList<AdObject> adList;
    /**
     * The AdObject of the latest load or show; failure retries and reload() schedule with it.
     */
    protected AdObject currentAd;
    private long loadTime = 0;
    private boolean displaying = false;
    private boolean loaded = false;
    private boolean loading = false;
    private EventLogger.EventParam logParams = null;
    private int loadCount = 0;

    /**
     * -1 until the first successful load; replaced by each later success.
     */
    private long trackId = -1;
    private PlatformManager platformManager;
    private AdKind adKind;

    /**
     * Taken from the extension JSON of the most recently added AdObject that sets it, so that one
     * wins.
     */
    private boolean reloadAfterFail = true; // 失败后是否自动重载
    private int reloadDelay = 0; // 重载延时，0则使用缓存时间
    private long loadStartTime = 0;

    /**
     * The largest minimum price among the added ads; it starts at -2, so any higher minimum price
     * from an added ad replaces it.
     */
    private double minPrice = -2;
    private double price = -2; // 出价，小于0时使用底价
    private String id;

    /**
     * Counts consecutive automatic reloads after failures; a successful load resets it to 0.
     */
    private int reloadAttempts = 0; // 重载尝试次数
    private int maxReloadAttempts = 100;
    private String TAG;

    /**
     * True once any added ad asks for event logging; log and logEvent do nothing otherwise.
     */
    private boolean needDot = false;

    public BaseAd(PlatformManager manager, AdKind kind, String id) {
        adList = new ArrayList<>();
        platformManager = manager;
        adKind = kind;
        this.id = id;
        // Lowercased platform name plus id, for example a platform named Abc with id 12 gives
        // abc_12; init recomputes it.
        this.TAG = platformManager.getAdPlatform().getName().toLowerCase() + "_" + id;
    }


    /**
     * 初始化
     */
    public void init() {
        String app_version = CommUtil.getAppVer(getPlatformManager().getContext());
        String config_version = "" + AdConfig2.getInstance(getPlatformManager().getContext()).getConfigVersion();
        // Shared event parameters: app version, library version, config version, and the app and
        // config versions joined with " ## ".
        logParams = new EventLogger.EventParam("app_version", app_version)
                .add("adlib_version", ADManager.getInstance().getVersion()).add("config_version", config_version)
                .add("app_config", app_version + " ## " + config_version);

        this.TAG = platformManager.getAdPlatform().getName().toLowerCase() + "_" + id;
    }

    /**
     * 获取广告对应的平台管理器
     *
     * @return
     */
    public PlatformManager getPlatformManager() {
        return platformManager;
    }

    /**
     * 获取广告的唯一Key
     *
     * @return 广告唯一key
     */
    public String getKey() {
        // Unlike TAG, this keeps the platform name's case and includes the ad kind, giving
        // name_kind_id.
        return getPlatformManager().getAdPlatform().getName() + "_" + adKind + "_" + id;
    }

    public String getId() {
        return id;
    }

    public int getLoadCount() {
        return loadCount;
    }


    protected boolean shouldPutDot() {
        return needDot;
    }

    /**
     * 添加广告，即可缓存广告各种逻辑状态(加载，展示等)和各种效果参数（cpm，过期时间等）
     *
     * @param kindAd
     */
    public void addAd(AdObject kindAd) {
        synchronized (adList) {
            // Adding the same object again changes nothing, so its settings are merged only once.
            if (!adList.contains(kindAd)) {
                adList.add(kindAd);
                try {
                    // With no extension JSON the call below throws, the catch swallows it, and the
                    // retry settings stay as they were.
                    JSONObject json = kindAd.getExtensionJson();
                    // An absent key keeps the current setting.
                    reloadAfterFail = json.optBoolean("reload_after_fail", reloadAfterFail);
                    int delay = JSONUtils.getInt(json, "reload_delay_after_fail", 0);
                    // The longest failure delay asked for by any added ad is kept.
                    if (delay > reloadDelay) {
                        reloadDelay = delay;
                    }
                    // Each newly added ad overwrites the retry cap and falls back to the 100
                    // passed here when its JSON lacks the key, so the last added ad decides.
                    maxReloadAttempts = JSONUtils.getInt(json, "reload_max_try_count", 100);
                } catch (Exception e) {
                }

                if (minPrice < kindAd.getMinPrice())
                    minPrice = kindAd.getMinPrice();
                // Once any ad needs event logging it stays on; removeAd does not undo this or the
                // other merged settings.
                needDot |= kindAd.isNeedPutDot();
            }
        }
    }

    /**
     * 移出广告，从缓存中移除广告
     *
     * @param kindAd
     */
    public void removeAd(AdObject kindAd) {
        synchronized (adList) {
            adList.remove(kindAd);
        }
    }

    public boolean hasAd(AdObject ad) {
        return adList.contains(ad);
    }


    /**
     * 广告是否加载回来
     *
     * @return 加载状态
     */
    public boolean isLoaded() {
        return loaded;
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * 是否正在加载
     *
     * @return 不是正在加载，结束返回false
     */
    public boolean isLoading() {
        return loading;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 广告是否正在展示
     *
     * @return 展示状态
     */
    public boolean isDisplaying() {
        return displaying;
    }

    protected void setDisplaying(boolean displaying) {
        this.displaying = displaying;
    }

    /**
     * 获取广告加载时间
     *
     * @return 广告加载时间
     */
    public long getLoadTime() {
        return loadTime;
    }

    private void updateLoadTime() {
        loadTime = System.currentTimeMillis();
    }

    public long getTrackId() {
        return trackId;
    }

    /**
     * 加载回调-加载失败
     */
    protected void onLoadFailed(int code, String info) {
        try {
            int loadTime = (int) ((System.currentTimeMillis() - loadStartTime) / 1000);

            setLoaded(false);
            setLoading(false);
            AdLogger.debug(getKey() + "_**load error : " + code + info);
            logEvent("loadfailure", "loadfailure", code + info);
            // Every registered AdObject hears about the failure, not just the one that started the
            // load.
            for (AdObject adObject : adList) {
                adObject.onLogAdError(code, info);
                AdManager.reportLoadError(adObject.getPlatform(), adObject.getAdKind(), adObject.getLocation(), getId(), code, info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Retries stop after maxReloadAttempts consecutive failures: with a cap of 3, the fourth
        // failure in a row schedules nothing until a success resets the count.
        if (reloadAfterFail && reloadAttempts < maxReloadAttempts) {
            try {
                setLoaded(false);
                // A reload_delay_after_fail of 0 falls back to the cache interval.
                long delay = reloadDelay;
                if (delay == 0) {
                    delay = getCacheInterval();
                }
                AdCacheManager.getInstance().schedule(currentAd, this, delay);
                // Counted only after scheduling succeeded.
                reloadAttempts++;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 展示回调-广告显示报错
     *
     * @param code
     * @param info
     */
    protected void onShowFailed(int code, String info) {
        try {
            // A failed show clears loaded but schedules no reload here, so doLoad is free to load
            // again the next time it is asked.
            setLoaded(false);
            setLoading(false);
            if (currentAd != null) {
                currentAd.onLogAdShowError(code, info);
                AdManager.reportShowError(currentAd.getPlatform(), currentAd.getAdKind(), currentAd.getLocation(),
                        getId(), code, info);
                logEvent("showfailure", "showfailure", code + info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void onAdLoaded(AdObject ad) {
        // Plain loads report no tag and no placement id.
        onLoadSucceeded(ad, null, null);
    }

    /**
     * 加载回调-广告加载成功
     *
     * @param ad
     * @param tag
     * @param placementId
     */
    protected void onLoadSucceeded(AdObject ad, String tag, String placementId) {
        try {
            reloadAttempts = 0;

            int loadTime = (int) ((System.currentTimeMillis() - loadStartTime) / 1000);

            setLoaded(true);
            setLoading(false);
            // getLoadTime returns this wall-clock time of the last successful load.
            updateLoadTime();

            loadCount++;

            AdLogger.debug(getKey() + "_**loaded");
            log("loadsuccess");

            for (AdObject adObject : adList) {
                adObject.onLogAdLoaded();
                AdManager.reportLoaded(adObject.getPlatform(), adObject.getAdKind(), adObject.getLocation(),
                        getId());
            }

            // The returned id becomes trackId, which onShow, onClick and onDismiss pass on so
            // those reports match this load.
            trackId = AdEventReporter.reportLoad(getPlatformManager().getAdPlatform().getName(),
                    adKind.toString(), ad.getLocation(), id, tag, placementId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 展示回调-广告显示
     *
     * @param ad
     */
    protected void onShow(AdObject ad) {
        // Show, click and dismiss use the trackId of the most recent successful load.
        onShown(ad, trackId);
    }

    /**
     * 展示回调-广告点击
     *
     * @param ad
     */
    protected void onClick(AdObject ad) {
        onClicked(ad, trackId);
    }

    /**
     * 展示回调-广告被关闭
     *
     * @param ad
     */
    protected void onDismiss(AdObject ad) {
        onDismissed(ad, trackId);
    }

    protected void onShown(AdObject ad, long trackId) {
        try {
            // While displaying is set, doLoad refuses to start a load.
            setDisplaying(true);
            ad.onLogAdShown();
            AdManager.reportShown(ad.getPlatform(), ad.getAdKind(), ad.getLocation(), getId());

            AdEventReporter.reportShow(trackId, ad.getLocation());
            log("showsuccess");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void onClicked(AdObject ad, long trackId) {
        try {
            ad.onLogAdClicked();
            AdManager.reportClicked(ad.getPlatform(), ad.getAdKind(), ad.getLocation(), getId());

            AdEventReporter.reportClick(trackId, ad.getLocation());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void onDismissed(AdObject ad, long trackId) {
        try {
            // Clearing displaying lets the next load start.
            setDisplaying(false);
            ad.onLogAdDismissed();
            AdManager.reportDismissed(ad.getPlatform(), ad.getAdKind(), ad.getLocation(), getId());

            AdEventReporter.reportDismiss(trackId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 过期或关闭时重载
     */
    protected void reload() {
        try {
            // Clearing loaded first stops doLoad's isLoaded check from blocking the scheduled
            // load.
            setLoaded(false);
            AdCacheManager.getInstance().schedule(currentAd, this, getCacheInterval());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从广告列表中选出一个合适缓存时间
     *
     * @return 缓存时间
     */
    private long getCacheInterval() {
        // Example: intervals 0, 30000 and 20000 give 20000; all zeros or an empty list give the
        // subclass default.
        long interval = 0;
        for (AdObject ad : adList) {
            long adInterval = ad.getCacheInterval();
            // 0 means unset and is skipped, so the smallest non-zero interval is kept.
            if (adInterval > 0 && (interval == 0 || adInterval < interval)) {
                interval = adInterval;
            }
        }
        if (interval == 0) {
            interval = getDefaultCacheInterval();
        }
        return interval;
    }

    /**
     * 默认缓存时间
     */
    protected abstract int getDefaultCacheInterval();

    protected double getMinPrice() {
        return minPrice;
    }

    /**
     * 价格
     *
     * @return 当没确定竞排名情况下，直接返回底价，否则返回竞得价格
     */
    public double getPrice() {
        // Example: before setPrice is called, price is -2, so a minPrice of 0.8 is returned; after
        // setPrice(1.5) the result is 1.5.
        return price < 0 ? minPrice : price;
    }

    /**
     * 设置竞得价格
     *
     * @param price
     */
    protected void setPrice(double price) {
        this.price = price;
    }

    protected void log(String type) {
        if (shouldPutDot()) {
            EventLogger.log(TAG, "type", type);
        }
    }

    protected void logEvent(String event, String paramName, String paramValue) {
        if (shouldPutDot()) {
            EventLogger.log(TAG, new EventLogger.EventParam("type", event).add(paramName, paramValue));
        }
    }


    /**
     * 广告加载
     *
     * @param kindAd
     */
    public void load(AdObject kindAd) {
        // Does not load at once: the load goes to AdCacheManager with the cache interval as its
        // delay.
        AdCacheManager.getInstance().schedule(kindAd, this, getCacheInterval());
    }

    /**
     * 取消已排的加载任务并立即加载广告
     *
     * @param ad
     */
    public void requestLoad(AdObject ad) {
        // Any load AdCacheManager holds for this task is cancelled before loading at once.
        AdCacheManager.getInstance().cancel(this);
        doLoad(ad);
    }

    /**
     * 起一个立即加载任务
     *
     * @param ad
     */
    private void doLoad(AdObject ad) {
        // A load starts only when no ad is held or being fetched, nothing is on screen and at
        // least one ad still has showings left; otherwise the call does nothing.
        if (!isLoaded() && !isLoading() && !isDisplaying() && !isCacheExhausted()) {
            try {
                // currentAd is set before loading, so a failure's retry reschedules the same
                // AdObject.
                currentAd = ad;
                loadStartTime = System.currentTimeMillis();
                setLoading(true);
                ad.onLogAdLoad();
                AdLogger.debug(getKey() + "_**start load");
                log("load");
                startLoad(ad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告是否都超过限制次数， 无列表时返回false
     *
     * @return
     */
    protected boolean isCacheExhausted() {
        // An empty list counts as not exhausted, so a task with no ads can still load.
        if (adList.isEmpty()) {
            return false;
        }
        for (AdObject ad : adList) {
            if (!ad.isMaxTimesReached()) {
                return false;
            }
        }
        return true;
    }

    protected abstract void startLoad(AdObject adObject);


    /**
     * Lets code outside BaseAd start an immediate load through the private doLoad; a null task is
     * ignored.
     */
    public static class ReloadHelper {
        protected void reloadAd(BaseAd adTask, AdObject adObject) {
            if (adTask == null) {
                return;
            }
            adTask.doLoad(adObject);
        }
    }
}
