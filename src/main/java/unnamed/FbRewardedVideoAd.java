/*
 * Wraps one Facebook RewardedVideoAd that is created in init and reused for every load and show.
 * Its listener reports load, click, error, the reward on completion, and the close, all against
 * currentAd. A close triggers the next load. init must run before isLoaded, showPlatformAd or
 * startLoad, since they use the ad without a null check.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;

public class FbRewardedVideoAd extends VideoAdBase {
    RewardedVideoAd rewardedVideoAd = null;

    public FbRewardedVideoAd(final AdObject adInfo) {
        super(adInfo);
    }

    @Override
    public void init() {
        super.init();
        // Created in init rather than in the constructor, so it stays null until init runs.
        rewardedVideoAd = new RewardedVideoAd(getPlatformManager().getContext(), getId());
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                onRewardGranted((unnamed.RewardedVideoAd) currentAd);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded Video failed to load
                onLoadFailed(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded Video View is Loaded
                FbRewardedVideoAd.this.onAdLoaded(currentAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded Video View Clicked
                onClick(currentAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoClosed() {
                // Rewarded Video View Closed
                onDismiss(currentAd);
                // onDismiss is reported before reload is called.
                reload();
            }
        });
    }

    @Override
    public boolean isLoaded() {
        AdLogger.error("isAdInvalidated:" + rewardedVideoAd.isAdInvalidated() + " isAdLoaded:" + rewardedVideoAd.isAdLoaded());
        // Ready only when the ad is loaded and not invalidated. An ad the SDK marks invalidated
        // counts as not loaded even if its loaded flag is still set.
        return rewardedVideoAd.isAdLoaded() && false == rewardedVideoAd.isAdInvalidated();
    }

    @Override
    protected boolean showPlatformAd(final unnamed.RewardedVideoAd adInfo) {
        boolean res = false;
        try {
            if (rewardedVideoAd.show()) {
                // onShow is reported here, and only when show returns true.
                onShow(adInfo);
                res = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void startLoad(final AdObject adInfo) {
        try {
            // Throwable is caught rather than just Exception, so errors raised by the SDK also
            // become failure code 999.
            FBPlatformManager.makeTestMode(getPlatformManager().getContext());
            rewardedVideoAd.loadAd();
        } catch (Throwable ex) {
            ex.printStackTrace();
            onLoadFailed(999, ex.getMessage());
        }
    }
}
