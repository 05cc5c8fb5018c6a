/*
 * Banner that renders a native ad into a BaseNativeBannerView instead of a platform banner view.
 * getBannerView takes a native ad from the NativeAdController task and picks the view class from
 * the extension JSON, then the config's per-platform class, then the createBannerView hook, then
 * DefaultBannerView. It can also start a timer that swaps a fresh native ad into the same view. It
 * keeps its own displaying flag, set when a view is built and cleared by destroy.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.ui.views.DefaultBannerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生Banner广告二次封装
 */
public class NativeBannerAd extends BannerAd {


    private BaseNativeBannerView nativeBannerView = null;
    /**
     * Replaces the inherited displaying state for this class; true from view creation until
     * destroy.
     */
    private boolean displaying = false;

    public NativeBannerAd(PlatformManager manager, JSONObject adJson, String location) {
        super(manager, adJson, location);
    }

    @Override
    public boolean isDisplaying() {
        return displaying;
    }

    @Override
    protected View getBannerView() {
        View v = null;
        // Null when the task has no ad to give or the showing is skipped; then no view is built
        // and displaying stays false.
        NativeAdProxy nativeAd = getNativeAd();
        if (nativeAd != null) {
            Class<? extends BaseNativeBannerView> clazz = null;
            try {
                clazz = getBannerViewClass();
                if (clazz == null) {
                    clazz = AdConfig2.getInstance(getContext()).findBannerViewClass(getPlatform());
                }
                if (clazz != null) {
                    // The chosen class needs a public constructor that takes a Context; otherwise
                    // the exception is caught and the fallbacks below apply.
                    Constructor<? extends BaseNativeBannerView> c = clazz
                            .getConstructor(Context.class);
                    nativeBannerView = c.newInstance(getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (nativeBannerView == null) {
                nativeBannerView = createBannerView();
            }
            if (nativeBannerView == null) {
                nativeBannerView = new DefaultBannerView(getContext());
            }
            v = nativeBannerView;
            nativeBannerView.setNativeAd(nativeAd);
            // A view built here counts as displaying, which makes isCanShow and shouldLoad refuse
            // until destroy.
            displaying = true;
            startAutoRefresh();
        }
        return v;
    }

    @Override
    public void destroy() {
        if(refreshTimer!=null){
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (nativeBannerView != null) {
            // The native ad bound to the view is destroyed before the shared cleanup in BannerAd
            // runs.
            nativeBannerView.destroyAd();
            nativeBannerView = null;
        }
        super.destroy();
        // Cleared last, after the task has been asked to dismiss and reload.
        displaying = false;
    }

    /**
     * 如果需要自定义Banner View，应重写此方法
     *
     * @return 自定义Banner View
     */
    protected BaseNativeBannerView createBannerView() {
        return null;
    }

    /**
     * 获取一个Native广告
     *
     * @return
     */
    private NativeAdProxy getNativeAd() {
        NativeAdProxy adProxy = null;
        try {
            NativeAdController nativeAdTask = (NativeAdController) getAdTask();
            if (isSkipShow()) {
                // A skipped showing resets the task and yields no ad.
                nativeAdTask.reset();
            } else {
                adProxy = nativeAdTask.showAd(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adProxy;
    }

    private void logInfo(String body) {
        String info = String.format(Locale.getDefault(), "%s位置%s横幅广告%s %s", getLocation(), getPlatform().getName(), getId(), body);
        AdLogger.info(info);
    }

    private Timer refreshTimer = null;

    private void startAutoRefresh() {
        boolean autoRefresh = false;
        // Example: auto_refresh true with no period makes getLong throw after autoRefresh is
        // already set, so the timer runs every 60000 ms; a missing native_banner object or
        // auto_refresh key leaves refresh off.
        long period = 60000L;
        if (getExtensionJson() != null) {
            try {
                JSONObject refreshJson = getExtensionJson().getJSONObject("native_banner");
                if (refreshJson != null) {
                    autoRefresh = refreshJson.getBoolean("auto_refresh");
                    period = refreshJson.getLong("period");
                }
            } catch (Exception e) {
            }
        }
        if (autoRefresh) {
            logInfo("自动刷新");
            // The timer's thread is named after the location.
            refreshTimer = new Timer(getLocation());
            refreshTimer.schedule(new NativeRefreshTask(this), period, period);
        }
    }


    class NativeRefreshTask extends TimerTask {

        WeakReference<NativeBannerAd> ownerRef;

        public NativeRefreshTask(NativeBannerAd ad) {
            ownerRef = new WeakReference<>(ad);
        }

        @Override
        public void run() {
            AdManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NativeBannerAd ad = ownerRef.get();
                    // Ticks do nothing when the banner is gone or ads are disabled in the config.
                    if (ad != null && AdConfig2.getInstance(ad.getContext()).isAdEnable()) {
                        NativeAdProxy next = ad.getNativeAd();
                        if (next != null && ad.nativeBannerView != null) {
                            // The old native ad is destroyed before the new one is bound to the
                            // same view, so the view stays in place.
                            ad.nativeBannerView.destroyAd();
                            ad.nativeBannerView.setNativeAd(next);
                            ad.logInfo("刷新成功");
                        } else {
                            ad.logInfo("刷新失败");
                            // When no new native ad is available or the view is gone, AdRefresher
                            // is asked to refresh the whole location.
                            AdRefresher.getInstance().refresh(ad.getContext(), ad.getLocation());
                        }
                    }
                }
            });
        }
    }

    private Class<? extends BaseNativeBannerView> getBannerViewClass() {
        Class<? extends BaseNativeBannerView> clazz = null;
        JSONObject json = getExtensionJson();
        // Missing or malformed native_banner_view data throws into the empty catch and yields
        // null.
        try {
            if (json != null) {
                JSONArray bannerViewArray = getExtensionJson().getJSONArray("native_banner_view");
                double range = 0;
                double ran = Math.random();
                JSONObject item = null;
                // Weighted pick: ran lies in [0, 1), and the first entry whose running sum of
                // probability exceeds it wins. Example with probabilities 0.3 and 0.5: ran 0.2
                // picks the first, 0.6 the second, and 0.9 none, which leaves the fallbacks in
                // getBannerView.
                for (int i = 0; i < bannerViewArray.length(); i++) {
                    item = bannerViewArray.getJSONObject(i);
                    range += item.getDouble("probability");

                    if (ran < range) {
                        Class<?> c = null;
                        try {
                            c = Class.forName(item.getString("class_name"));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (c != null && BaseNativeBannerView.class.isAssignableFrom(c)) {
                            clazz = (Class<BaseNativeBannerView>) c;
                        }
                        // The search ends at the first hit even when its class is missing or not a
                        // BaseNativeBannerView, returning null instead of trying later entries.
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return clazz;
    }
}
