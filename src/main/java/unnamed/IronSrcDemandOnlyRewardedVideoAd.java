/*
 * Wraps one IronSource demand-only rewarded-video instance, keyed by getId(), in the VideoAdBase
 * lifecycle. The constructor registers the object with the registry for that instance id. Loading
 * is never explicitly requested: load state comes only from availability callbacks. Show, click,
 * dismiss and reward events are forwarded to the base class.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

public class IronSrcDemandOnlyRewardedVideoAd extends VideoAdBase implements ISDemandOnlyRewardedVideoListener {

    public IronSrcDemandOnlyRewardedVideoAd(AdObject ad, AdListenerRegistry registry) {
        super(ad);
        // Keeps currentAd pointing at the constructor's ad, since every callback below passes
        // currentAd on.
        this.currentAd = ad;
        registry.setRewardedVideoListener(getId(), this);
    }


    @Override
    protected boolean showPlatformAd(RewardedVideoAd ad) {
        boolean ret = false;
        try {
            IronSource.showISDemandOnlyRewardedVideo(getId());
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void startLoad(AdObject ad) {
        // The availability result is discarded and loading is marked finished at once. Success or
        // failure is reported only when onRewardedVideoAvailabilityChanged fires.
        IronSource.isISDemandOnlyRewardedVideoAvailable(getId());
        setLoading(false);
    }

    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        this.onShow(currentAd);
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        this.onDismiss(currentAd);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(String instanceId, boolean available) {
        // Availability true counts as loaded; false is reported as load failure code 998, "no
        // ads".
        if (available) {
            this.onAdLoaded(currentAd);
        } else {
            this.onLoadFailed(998, "no ads");
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId, Placement placement) {
        // currentAd must hold a RewardedVideoAd here, or the cast throws ClassCastException.
        this.onRewardGranted(((RewardedVideoAd) currentAd));
    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        this.onShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId, Placement placement) {
        this.onClick(currentAd);
    }
}
