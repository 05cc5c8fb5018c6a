/*
 * Loads and plays one Vungle placement, named by getId(), as a rewarded video through VideoAdBase.
 * startLoad asks Vungle to load and marks the ad loaded when the matching placement reports in.
 * showPlatformAd checks canPlayAd and then plays. Its callback reports start, click, reward on
 * completed playback, dismissal, and play errors. A reload follows each end or error.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleRewardedVideoAd extends VideoAdBase {
    public VungleRewardedVideoAd(AdObject ad) {
        super(ad);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public boolean isLoading() {
        // Always reports not loading, so the base class's loading state is bypassed.
        return false;
    }

    @Override
    protected boolean showPlatformAd(unnamed.RewardedVideoAd ad) {
        boolean ret = false;
        try {
            // If the placement cannot play, the displaying flag is cleared and false is returned
            // without any callback.
            if(!Vungle.canPlayAd(getId())) {
                setDisplaying(false);
            } else {
                Vungle.playAd(getId(), new AdConfig(), new PlayAdCallback() {
                    @Override
                    public void onAdStart(String placementId) {
                        // All play callbacks act only when the placement id equals getId()
                        // exactly.
                        if(placementId.equals(getId())) {
                            VungleRewardedVideoAd.this.onShow(VungleRewardedVideoAd.this.currentAd);
                        }
                    }

                    @Override
                    public void onAdEnd(String placementId, boolean completed, boolean isClicked) {
                        if(placementId.equals(getId())) {
                            // The click flag arrives only at the end, so it is reported before any
                            // reward or dismissal.
                            if(isClicked) {
                                onClick(VungleRewardedVideoAd.this.currentAd);
                            }
                            // The reward is granted only when Vungle reports the playback as
                            // completed; the ad is dismissed and reloaded either way.
                            if(completed) {
                                VungleRewardedVideoAd.this.onRewardGranted((unnamed.RewardedVideoAd)VungleRewardedVideoAd.this.currentAd);
                            }
                            VungleRewardedVideoAd.this.onDismiss(VungleRewardedVideoAd.this.currentAd);
                            VungleRewardedVideoAd.this.reload();
                        }
                    }

                    @Override
                    public void onError(String placementId, Throwable throwable) {
                        if(placementId.equals(getId())) {
                            // A play error clears displaying, reports show failure code 997 with
                            // the throwable's text, and reloads.
                            VungleRewardedVideoAd.this.setDisplaying(false);
                            VungleRewardedVideoAd.this.onShowFailed(997, throwable.toString());
                            VungleRewardedVideoAd.this.reload();
                        }
                    }
                });
                // True only means playAd was called; play errors are reported by onError.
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
            // Loaded is reported only for a callback whose placement matches getId().
            Vungle.loadAd(getId(), new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementId) {
                    if(placementId.equals(getId())) {
                        VungleRewardedVideoAd.this.onAdLoaded(VungleRewardedVideoAd.this.currentAd);
                    }
                }

                @Override
                public void onError(String placementId, Throwable throwable) {
                    // Load errors are reported as code 997 without checking the placement id.
                    VungleRewardedVideoAd.this.onLoadFailed(997, throwable.toString());
                }
            });
        } catch (Throwable ex) {
            // Any Throwable from loadAd, errors included, becomes load failure code 999 with its
            // message.
            ex.printStackTrace();
            onLoadFailed(999, ex.getMessage());
        }
    }

}
