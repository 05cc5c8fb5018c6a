/*
 * Base load controller for video ads. showVideo records the ad being shown, logs the call and asks
 * the subclass to show it, reporting code 890 when that fails. onRewardGranted is the step
 * subclasses call to notify AdManager and log the reward. The displaying state counts only for 60
 * seconds after setDisplaying(true).
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

public abstract class VideoAdBase extends BaseAd {

    public VideoAdBase(PlatformManager manager, String id) {
        super(manager, AdKind.video, id);
    }

    public VideoAdBase(AdObject firstAd) {
        this(firstAd.getManager(), firstAd.getId());
        addAd(firstAd);
    }

    protected void onRewardGranted(RewardedVideoAd ad) {
        try {
        // 在幕后  自己统计一次 获得奖励
            AdManager.notifyRewarded(ad.getPlatform(), ad.getAdKind(), ad.getLocation(), ad.getId());
            ad.logUserRewarded();
            log("rewardeduser");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected abstract boolean showPlatformAd(RewardedVideoAd ad);

    public boolean showVideo(RewardedVideoAd ad) {
        boolean result = false;
        // When not loaded, returns false without logging or reporting a failure.
        if (isLoaded()) {
            this.currentAd = ad;
            ad.onLogAdShow();
            log("call_show");
            if (showPlatformAd(ad)) {
                result = true;
            } else {
                onShowFailed(890, "show fail");
            }
        }
        return result;
    }

    @Override
    protected int getDefaultCacheInterval() {
        return 45000;
    }

    /**
     * 展示开始时间，超过60秒后不再视为展示中
     */
    long displayStartTime = 0;

    @Override
    public boolean isDisplaying() {
        long nowTime = System.currentTimeMillis();
        // For example, a display that started 61 seconds ago reads as not displaying even while
        // the base flag is still set.
        return super.isDisplaying() && (nowTime - displayStartTime) < (60 * 1000);
    }

    @Override
    protected void setDisplaying(boolean displaying) {
        super.setDisplaying(displaying);
        if (displaying) {
            displayStartTime = System.currentTimeMillis();
        } else {
            displayStartTime = 0L;
        }
    }
}
