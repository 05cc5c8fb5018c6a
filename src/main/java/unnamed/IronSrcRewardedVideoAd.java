/*
 * Adapts IronSource's shared rewarded video to VideoAdBase. init adds this object to the listener
 * held by IronSrcPlatformManager. Load state is driven only by availability-change callbacks,
 * since startLoad just queries and marks loading finished. Opening, closing, reward, click and
 * show failure are forwarded to the base class. Unlike the demand-only variant, nothing here
 * filters events by instance id.
 */
package unnamed;

import android.util.Log;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.ironsrc.IronSrcPlatformManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSrcRewardedVideoAd extends VideoAdBase implements RewardedVideoListener {

    public IronSrcRewardedVideoAd(AdObject ad) {
        super(ad);
        // Keeps currentAd set to the constructor's ad, since every callback passes it on.
        this.currentAd = ad;
    }

    @Override
    public void init() {
        super.init();

        IronSrcPlatformManager.getIronSrcAdListener().addRewardedVideoListener(this);
    }

    @Override
    public String getKey() {
        // The key ignores getId(). For example, a platform named "ironsource" yields
        // "ironsource_reward_video_single", so any instance on that platform gets the same key.
        return getPlatformManager().getAdPlatform().getName()+"_reward_video_single";
    }

    @Override
    public boolean isLoaded() {
        // Relies on the load state VideoAdBase keeps from the availability callbacks, not on a
        // fresh SDK query.
        return super.isLoaded();
    }

    @Override
    protected boolean showPlatformAd(RewardedVideoAd ad) {
        boolean ret = false;
        try {
            // With no ad id, the default placement is shown; otherwise getId() names the
            // placement.
            if(AdObject.isNoAdId(getId())) {
                IronSource.showRewardedVideo();
            } else {
                IronSource.showRewardedVideo(getId());
            }
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void startLoad(AdObject ad) {
        // The availability answer is discarded; actual load results arrive through
        // onRewardedVideoAvailabilityChanged.
        IronSource.isRewardedVideoAvailable();
        setLoading(false);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        this.onShow(currentAd);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        this.onDismiss(currentAd);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.i("IronSrcRewardAdTask", "onRewardedVideoAvailabilityChanged: " + available);
        if (available) {
            this.onAdLoaded(currentAd);
        } else {
            // Unavailability is reported as load failure code 998, "no ads".
            this.onLoadFailed(998, "no ads");
        }
    }

    /**
     * Start and end events are ignored; the reward is granted only from onRewardedVideoAdRewarded.
     */
    @Override
    public void onRewardedVideoAdStarted() {
    }

    @Override
    public void onRewardedVideoAdEnded() {
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // currentAd must be a RewardedVideoAd, or this cast throws.
        this.onRewardGranted(((RewardedVideoAd) currentAd));
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        this.onShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        this.onClick(currentAd);
    }
}
