/*
 * Interstitial variant of the load task. showAd hands a loaded ad to the subclass's doShowAd and
 * reports failure code 890 when it returns false. Its displaying flag expires 60 seconds after it
 * was set, so a missing dismiss callback cannot keep blocking loads, and its default cache
 * interval is 60000.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.PlatformManager;

/**
 * 插屏广告，继承此类实现插屏广告业务逻辑
 */
public abstract class BaseInterstitialAd extends BaseAd {

    public BaseInterstitialAd(PlatformManager manager, String id) {
        super(manager, AdKind.interstitial, id);
    }

    public BaseInterstitialAd(AdObject adObject) {
        this(adObject.getManager(), adObject.getId());
        addAd(adObject);
    }

    /**
     * 展示插屏
     *
     * @param adObject 展示的广告对象
     * @return 广告展示状态
     */
    public boolean showAd(AdObject adObject) {
        boolean shown = false;
        // Without a loaded ad nothing is shown and false is returned, with no failure reported.
        if (isLoaded()) {
            currentAd = adObject;
            adObject.onLogAdShow();
            log("call_show");
            shown = doShowAd(adObject);
            if (!shown) {
                onShowFailed(890, "show fail");
            }
        }
        return shown;
    }

    @Override
    protected int getDefaultCacheInterval() {
        return 60 * 1000;
    }

    /**
     * 展示插屏具体实现
     *
     * @param adObject
     * @return
     */
    protected abstract boolean doShowAd(AdObject adObject);

    long displayStartTime = 0;

    /**
     * 当前是否正在展示
     *
     * 展示状态置为true时记录时间，超过60秒后视为未展示
     *
     * @return 显示状态
     */
    @Override
    public boolean isDisplaying() {
        long current = System.currentTimeMillis();
        // Example: marked displaying at time t, this is true until t+59999 ms and false from
        // t+60000 on, even without a dismiss.
        return super.isDisplaying() && current - displayStartTime < 60 * 1000;
    }

    /**
     * 设置广告展示状态
     *
     * @param displaying
     */
    @Override
    protected void setDisplaying(boolean displaying) {
        super.setDisplaying(displaying);
        if(displaying){
            // Each true call restarts the 60-second window.
            displayStartTime = System.currentTimeMillis();
        }else {
            displayStartTime = 0;
        }
    }

}
