/*
 * Presents Unity Ads rewarded videos through VideoAdBase, using a UnityAdsListenerDispatcher
 * shared through the constructor. init adds an anonymous listener that turns ready, start and
 * finish events for matching placements into loaded, show, reward and dismiss. A completed finish
 * grants the reward before the dismissal and reload. isLoaded reinstalls the dispatcher as the
 * global UnityAds listener when needed. Loading is never requested explicitly.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.unity3d.UnityPlatformManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsRewardedVideoAd extends VideoAdBase {

    /**
     * Shared Unity Ads event dispatcher, supplied by the constructor; init adds this object's
     * listener to it, and isLoaded may reinstall it globally.
     */
    private UnityPlatformManager.UnityAdsListenerDispatcher adListener;

    public UnityAdsRewardedVideoAd(AdObject ad, UnityPlatformManager.UnityAdsListenerDispatcher dispatcher) {
        super(ad);
        adListener = dispatcher;
    }

    @Override
    public void init() {
        super.init();
        adListener.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                // Placement matching ignores case; with no ad id, ready events from every
                // placement mark this ad loaded.
                if(placementId.equalsIgnoreCase(getId())) {
                    UnityAdsRewardedVideoAd.this.onAdLoaded(UnityAdsRewardedVideoAd.this.currentAd);
                } else if(AdObject.isNoAdId(getId())) {
                    UnityAdsRewardedVideoAd.this.onAdLoaded(UnityAdsRewardedVideoAd.this.currentAd);
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                if(placementId.equalsIgnoreCase(getId())) {
                    // With no ad id, any placement's start counts as this ad showing.
                    UnityAdsRewardedVideoAd.this.onShow(UnityAdsRewardedVideoAd.this.currentAd);
                } else if(AdObject.isNoAdId(getId())) {
                    UnityAdsRewardedVideoAd.this.onShow(UnityAdsRewardedVideoAd.this.currentAd);
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                if(placementId.equalsIgnoreCase(getId())) {
                    // Only a COMPLETED finish grants the reward. Any other finish state still
                    // dismisses and reloads, but gives no reward.
                    if(result == UnityAds.FinishState.COMPLETED) {
                        // currentAd must be a RewardedVideoAd, or the cast throws.
                        onRewardGranted((unnamed.RewardedVideoAd) UnityAdsRewardedVideoAd.this.currentAd);
                    }
                    // The reward is reported before the dismissal, so listeners see the grant
                    // while the ad still counts as shown.
                    UnityAdsRewardedVideoAd.this.onDismiss(UnityAdsRewardedVideoAd.this.currentAd);
                    UnityAdsRewardedVideoAd.this.reload();
                } else if(AdObject.isNoAdId(getId())) {
                    // With no ad id configured, any placement's finish counts the same way.
                    if(result == UnityAds.FinishState.COMPLETED) {
                        onRewardGranted((unnamed.RewardedVideoAd) UnityAdsRewardedVideoAd.this.currentAd);
                    }
                    UnityAdsRewardedVideoAd.this.onDismiss(UnityAdsRewardedVideoAd.this.currentAd);
                    UnityAdsRewardedVideoAd.this.reload();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                // Errors carry no placement id and are reported as load failure for this ad, with
                // the enum ordinal as the code.
                UnityAdsRewardedVideoAd.this.onLoadFailed(unityAdsError.ordinal(), unityAdsError.toString());
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // If the global UnityAds listener is no longer the dispatcher, the current one is added to
        // the dispatcher and the dispatcher is installed again, so neither listener loses events.
        IUnityAdsListener listener = UnityAds.getListener();
        if(listener != adListener && adListener != null) {
            adListener.addListener(listener);
            UnityAds.setListener(adListener);
        }
        String adId = getId();
        // With no ad id, general SDK readiness is checked; otherwise only the placement named by
        // getId().
        if(AdObject.isNoAdId(adId)) {
            return UnityAds.isReady();
        } else {
            return UnityAds.isReady(adId);
        }
    }

    @Override
    public boolean isLoading() {
        // Reports never loading, since readiness comes straight from the SDK.
        return false;
    }

    @Override
    protected boolean showPlatformAd(unnamed.RewardedVideoAd ad) {
        boolean ret = false;
        try {
            String adId = getId();
            if(AdObject.isNoAdId(adId)) {
                // With no ad id, the default placement is shown in the platform manager's
                // activity.
                UnityAds.show(getPlatformManager().getActivity());
            } else {
                UnityAds.show(getPlatformManager().getActivity(), adId);
            }
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void startLoad(AdObject ad) {
        // No load request is made; readiness is reported by onUnityAdsReady and checked by
        // isLoaded.
        this.setLoading(false);
    }
}
