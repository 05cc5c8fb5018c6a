/*
 * An AdObject for rewarded videos that shows through its VideoAdBase task and logs extra rewarded
 * events. playVideo checks isCanShow and isLoaded, then plays at once or after getDelay through
 * AdManager.runDelayed. play either reloads when the show is skipped or calls showVideo, and a
 * successful play runs afterShow. isValid also rules out an ad that is currently displaying.
 */
package unnamed;

import com.brinedor.adlib.event.EventLevel;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

/**
 * 针对video广告单独做统计和校验
 */

public class RewardedVideoAd extends AdObject {

    public RewardedVideoAd(PlatformManager manager, JSONObject json, String location) {
        super(manager, json, location);
    }

    public boolean playVideo() {
        boolean result = false;
        if (isCanShow() && isLoaded()) {
            // 如果包含延迟展示
            if (getDelay() > 0) {
                // With a delay, true is returned at once, before play runs, so the result only
                // means the show was scheduled; a later failure does not reach the caller.
                AdManager.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (play()) {
                            afterShow();
                        }
                    }
                }, getDelay());
                result = true;
            } else {
                result = play();
                if (result) {
                    afterShow();
                }
            }
        }
        return result;
    }

    protected boolean play() {
        boolean result = false;
        try {
            // A task that is not a VideoAdBase throws here, which is caught and gives false.
            VideoAdBase adTask = (VideoAdBase)getAdTask();
            if (isSkipShow()) {
                // A skipped show reloads the task and returns false, so afterShow does not run.
                adTask.reload();
            } else {
                result = adTask.showVideo(this);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 视频广告
     * 比普通广告需要多记录一个 用户获得奖励
     */
    public void logUserRewarded() {
        // platform_id joins the platform name and the ad id with an underscore; for example, name
        // "ac" and id "z1" give "ac_z1".
        EventLogger.logEvent(EventLevel.important, "rewarded_user", "platform_id", getPlatform().getName() + "_" + getId());
    }

    @Override
    public boolean isValid() {
        return super.isValid() && !isDisplaying();
    }

    @Override
    public void onLogAdShown() {
        super.onLogAdShown();
        EventLogger.logEvent(EventLevel.important, "rewarded_shown", "platform_id", getPlatform().getName() + "_" + getId());
    }

    @Override
    public void onLogAdShowError(int error, String message) {
        super.onLogAdShowError(error, message);
        // The error value joins code and message with no separator; for example, 890 and "show
        // fail" give "890show fail".
        EventLogger.log(EventLevel.important, "rewarded_failure", new EventLogger.EventParam("platform_id", getPlatform().getName() + "_" + getId()).add("error", error + message));
    }
}
