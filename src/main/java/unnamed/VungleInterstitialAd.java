/*
 * Loads and plays one Vungle placement, named by getId(), through BaseInterstitialAd. startLoad
 * passes a callback to Vungle.loadAd that marks the ad loaded when the same placement reports in.
 * doShowAd checks canPlayAd, then plays with a callback that reports start, click, dismissal and
 * errors. After dismissal or a play error, the ad is reloaded.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleInterstitialAd extends BaseInterstitialAd {
    public VungleInterstitialAd(AdObject ad) {
        super(ad);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public boolean isLoading() {
        // Always reports not loading, so the loading state kept by the base class is not consulted
        // here.
        return false;
    }

    @Override
    protected boolean doShowAd(AdObject ad) {
        boolean ret = false;
        try {
            // When Vungle cannot play this placement, the displaying flag is cleared and false is
            // returned; no play callbacks will follow.
            if(!Vungle.canPlayAd(getId())) {
                setDisplaying(false);
            } else {
                Vungle.playAd(getId(), new AdConfig(), new PlayAdCallback() {
                    @Override
                    public void onAdStart(String placementId) {
                        // Every play callback ignores events whose placement id differs exactly
                        // from getId().
                        if(placementId.equals(getId())) {
                            VungleInterstitialAd.this.onShow(VungleInterstitialAd.this.currentAd);
                        }
                    }

                    @Override
                    public void onAdEnd(String placementId, boolean completed, boolean isClicked) {
                        if(placementId.equals(getId())) {
                            // A click is known only when playback ends, so it is reported just
                            // before dismissal.
                            if(isClicked) {
                                onClick(VungleInterstitialAd.this.currentAd);
                            }

                            VungleInterstitialAd.this.onDismiss(VungleInterstitialAd.this.currentAd);
                            VungleInterstitialAd.this.reload();
                        }
                    }

                    @Override
                    public void onError(String placementId, Throwable throwable) {
                        if(placementId.equals(getId())) {
                            // A play error clears the displaying flag, reports show failure code
                            // 997 with the throwable's text, and starts a reload.
                            VungleInterstitialAd.this.setDisplaying(false);
                            VungleInterstitialAd.this.onShowFailed(997, throwable.toString());
                            VungleInterstitialAd.this.reload();
                        }
                    }
                });
                // True means playAd was accepted; playback errors are reported by onError above.
                ret = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void startLoad(AdObject ad) {
        try {
            // Results arrive only through this callback. A successful load counts only when its
            // placement matches getId().
            Vungle.loadAd(getId(), new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementId) {
                    if(placementId.equals(getId())) {
                        VungleInterstitialAd.this.onAdLoaded(VungleInterstitialAd.this.currentAd);
                    }
                }

                @Override
                public void onError(String placementId, Throwable throwable) {
                    // Load errors are not filtered by placement; any error reaching this callback
                    // is reported as failure code 997.
                    VungleInterstitialAd.this.onLoadFailed(997, throwable.toString());
                }
            });
        } catch (Throwable ex) {
            // Catches any Throwable from loadAd, including errors, and reports failure code 999
            // with its message.
            ex.printStackTrace();
            onLoadFailed(999, ex.getMessage());
        }
    }
}
