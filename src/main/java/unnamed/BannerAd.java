/*
 * Wraps one banner placement's ad object and hands out its view. getView renders through the
 * shared BaseBannerAd task once the ad may show and is loaded, tags the view with this object and,
 * if the extension JSON asks for it, starts a timer that regularly looks for another banner at the
 * same location to swap in. The swap runs inside AdManager.runOnUiThread, reads the current view's
 * parent and layout params, and replaces the view only when the chosen banner produced one.
 * destroy must be called when the view is removed or replaced; it stops the timer and lets the
 * task dismiss and schedule a reload.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BannerAd extends AdObject {

    /**
     * Replaced on every getView call, so getBannerView renders with the context passed in most
     * recently.
     */
    private Context context = null;
    private View bannerView = null;

    public BannerAd(PlatformManager manager, JSONObject adJson, String location) {
        super(manager, adJson, location);
        context = manager.getContext();
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public boolean isCanShow() {
        // An ad that is displaying can neither be shown again nor start a load until it stops
        // displaying.
        if (isDisplaying()) {
            return false;
        }
        return super.isCanShow();
    }

    @Override
    protected boolean shouldLoad() {
        if (isDisplaying()) {
            return false;
        }
        return super.shouldLoad();
    }

    /**
     * 获取Banner View
     *
     * @param c
     * @return
     */
    public View getView(Context c) {
        View v = null;
        this.context = c;
        // Only the first call after loading yields a view; while bannerView is held, later calls
        // return null until destroy clears it.
        if (isCanShow() && isLoaded() && bannerView == null) {
            bannerView = getBannerView();
            if (bannerView != null) {
                // The tag lets code that holds only the View find this BannerAd again.
                bannerView.setTag(this);
                startReplaceCheck();
            }
            v = bannerView;
        }
        return v;
    }

    /**
     * Banner被替换或移除时，应调用销毁方法
     */
    public void destroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (bannerView != null) {
            // Cleared before the task call, so a second destroy skips this block and does not ask
            // the task to dismiss again.
            bannerView = null;
            try {
                ((BaseBannerAd) getAdTask()).dismissAndReload(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 渲染View
     *
     * @return
     */
    protected View getBannerView() {
        View v = null;
        try {
            BaseBannerAd bannerAd = (BaseBannerAd) getAdTask();
            // When the object says to skip this showing, the task is rescheduled to reload instead
            // and no view is returned.
            if (isSkipShow()) {
                bannerAd.reload();
            } else {
                v = bannerAd.getView(getContext(), this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    private void logInfo(String body) {
        String info = String.format(Locale.getDefault(), "%s位置%s横幅广告%s %s", getLocation(), getPlatform().getName(), getId(), body);
        AdLogger.info(info);
    }

    private Timer refreshTimer = null;

    /**
     * 启动替换检查
     */
    private void startReplaceCheck() {
        // Replacement needs a replace_check object with period and replace_index; if either is
        // missing, the JSON getter throws, the exception is swallowed and no timer starts.
        if (getExtensionJson() == null) {
            return;
        }
        try {
            JSONObject replaceJson = getExtensionJson().getJSONObject("replace_check");
            long period = replaceJson.getLong("period");
            int index = replaceJson.getInt("replace_index");
            logInfo("启动替换检查");
            refreshTimer = new Timer();
            // The first check runs one period after showing and then every period; the Timer runs
            // on its own thread, so the task posts the view work through AdManager.runOnUiThread.
            refreshTimer.schedule(new ReplaceTask(this, index), period, period);
        } catch (Exception e) {
        }
    }

    class ReplaceTask extends TimerTask {
        BannerAd owner;
        int targetIndex = -1;

        public ReplaceTask(BannerAd ad, int targetIndex) {
            this.owner = ad;
            this.targetIndex = targetIndex;
        }

        @Override
        public void run() {
            AdManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        logInfo("执行替换检查");
                        List<BannerAd> list = AdListProvider.getBannerAds(getLocation());
                        BannerAd target = null;
                        int index = 0;
                        for (BannerAd item : list) {
                            // Example with replace_index 2 and four banners: entries 0 and 1 are
                            // skipped here, only entry 2 is tested, and entry 3 is skipped again
                            // because index is then 3. A negative or out-of-range index tests
                            // every entry in order.
                            if (targetIndex >= 0 && targetIndex < list.size() && targetIndex != index) {
                                index++;
                                continue;
                            }
                            // Reaching this banner's own entry ends the search, so only banners
                            // listed before it can replace it; the value 999 instead skips its own
                            // entry and keeps looking past it, as long as the list has fewer than
                            // 1000 entries.
                            if (item.getAdKey().equals(owner.getAdKey())) {
                                if (targetIndex != 999) {
                                    break;
                                }
                                continue;
                            }
                            if (item.isValid() && item.isCanShow()) {
                                target = item;
                                break;
                            }
                            index++;
                        }
                        if (target != null) {
                            // The old view's parent and layout params are read before it is
                            // detached, so the new view takes its exact place.
                            ViewGroup parent = (ViewGroup) owner.bannerView.getParent();
                            ViewGroup.LayoutParams lp = owner.bannerView.getLayoutParams();
                            // Null when the target cannot show, is not loaded or already holds a
                            // view; the current banner then stays in place.
                            View newView = target.getView(owner.bannerView.getContext());
                            if (newView != null) {
                                parent.removeView(owner.bannerView);
                                // Destroying the old banner cancels this timer and lets its task
                                // dismiss and reload.
                                owner.destroy();
                                parent.addView(newView, lp);
                                logInfo("被指定目标替换");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
