/*
 * Presents Unity Ads interstitials through BaseInterstitialAd, using a UnityAdsListenerDispatcher
 * shared through the constructor. init adds an anonymous listener to the dispatcher that turns
 * ready, start and finish events for matching placements into loaded, show and dismiss. isLoaded
 * also reinstalls the dispatcher as the global UnityAds listener if something replaced it. Loading
 * is never requested here, so load state comes from SDK readiness alone.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.unity3d.UnityPlatformManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsInterstitialAd extends BaseInterstitialAd {

    /**
     * Dispatcher that fans Unity Ads events out to the listeners added to it; the constructor
     * supplies it, and init and isLoaded both use it.
     */
    private UnityPlatformManager.UnityAdsListenerDispatcher adListener;

    public UnityAdsInterstitialAd(AdObject ad, UnityPlatformManager.UnityAdsListenerDispatcher dispatcher) {
        super(ad);
        adListener = dispatcher;
    }

    @Override
    public void init() {
        super.init();
        adListener.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                // Placement ids match case-insensitively, so an id "Video" accepts events for
                // placement "video". When the ad has no id, events from every placement count.
                if(placementId.equalsIgnoreCase(getId())) {
                    UnityAdsInterstitialAd.this.onAdLoaded(UnityAdsInterstitialAd.this.currentAd);
                } else if(AdObject.isNoAdId(getId())) {
                    UnityAdsInterstitialAd.this.onAdLoaded(UnityAdsInterstitialAd.this.currentAd);
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                if(placementId.equalsIgnoreCase(getId())) {
                    UnityAdsInterstitialAd.this.onShow(UnityAdsInterstitialAd.this.currentAd);
                } else if(AdObject.isNoAdId(getId())) {
                    UnityAdsInterstitialAd.this.onShow(UnityAdsInterstitialAd.this.currentAd);
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                if(placementId.equalsIgnoreCase(getId())) {
                    UnityAdsInterstitialAd.this.onDismiss(UnityAdsInterstitialAd.this.currentAd);
                    // Requests the next ad as soon as the current one finishes.
                    UnityAdsInterstitialAd.this.reload();
                } else if(AdObject.isNoAdId(getId())) {
                    UnityAdsInterstitialAd.this.onDismiss(UnityAdsInterstitialAd.this.currentAd);
                    UnityAdsInterstitialAd.this.reload();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                // Errors are not filtered by placement, so any Unity Ads error is reported here as
                // a load failure, with the enum ordinal as the code.
                UnityAdsInterstitialAd.this.onLoadFailed(unityAdsError.ordinal(), unityAdsError.toString());
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // If another listener has replaced the dispatcher as the global listener, that listener is
        // added to the dispatcher and the dispatcher is set back. Both then keep receiving events.
        IUnityAdsListener listener = UnityAds.getListener();
        if(listener != adListener && adListener != null) {
            adListener.addListener(listener);
            UnityAds.setListener(adListener);
        }
        String adId = getId();
        // With no ad id, the SDK's default readiness is used; otherwise the placement named by
        // getId() is checked.
        if(AdObject.isNoAdId(adId)) {
            return UnityAds.isReady();
        } else {
            return UnityAds.isReady(adId);
        }
    }

    @Override
    public boolean isLoading() {
        // Always reports not loading, since readiness is read straight from the SDK.
        return false;
    }

    @Override
    protected boolean doShowAd(AdObject ad) {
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
        // No load call is made; clearing the loading flag leaves readiness to isLoaded and
        // onUnityAdsReady.
        this.setLoading(false);
    }
}
