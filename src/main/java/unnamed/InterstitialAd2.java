/*
 * Interstitial placement object that decides whether and when to show. show checks that the ad may
 * show and is loaded, then shows either at once or after getDelay() through AdManager.runDelayed,
 * and calls afterShow only after a successful show. The display itself goes through the shared
 * BaseInterstitialAd task, or triggers a reload when the object says to skip this showing. A
 * displaying ad is neither valid nor showable, and show failures are logged as important events.
 */
package unnamed;

import android.content.Context;

import com.brinedor.adlib.event.EventLevel;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

import org.json.JSONObject;

public class InterstitialAd2 extends AdObject {
    public InterstitialAd2(PlatformManager manager, JSONObject adJson, String location) {
        super(manager, adJson, location);
    }

    @Override
    public boolean isCanShow() {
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
     * 展示插屏
     *
     * @param context
     * @return
     */
    public boolean show(final Context context) {
        boolean shown = false;
        if (isCanShow() && isLoaded()) {
            // With a delay the method returns true at once, although the later show may still
            // fail; afterShow then runs only if that delayed show succeeds.
            if (getDelay() > 0) {
                AdManager.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (doShow(context)) {
                            afterShow();
                        }
                    }
                }, getDelay());
                shown = true;
            } else {
                shown = doShow(context);
                if (shown) {
                    afterShow();
                }
            }
        }
        return shown;
    }

    /**
     * 展示插屏具体实现
     *
     * @param context
     * @return
     */
    protected boolean doShow(Context context) {
        boolean shown = false;
        try {
            BaseInterstitialAd adTask = (BaseInterstitialAd) getAdTask();
            // A skipped showing reloads the task and reports not shown.
            if (isSkipShow()) {
                adTask.reload();
            } else {
                shown = adTask.showAd(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shown;
    }

    /**
     * 是否广告可用
     *
     * @return
     */
    @Override
    public boolean isValid() {
        // An interstitial on screen is never valid, whatever the base checks say.
        return super.isValid() && !isDisplaying();
    }

    @Override
    public void onLogAdShown() {
        super.onLogAdShown();
    }

    /**
     * 广告展示失败
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    @Override
    public void onLogAdShowError(int code, String msg) {
        super.onLogAdShowError(code, msg);
        // platform_id is the platform name and ad id joined by an underscore; error joins code and
        // message with no separator, for example 890show fail.
        EventLogger.log(EventLevel.important, "inter_failure", new EventLogger.EventParam("platform_id", getPlatform().getName()
                + "_" + getId()).add("error", code + msg));
    }


}
