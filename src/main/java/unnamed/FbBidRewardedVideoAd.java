/*
 * Loads a rewarded video through a bid request and shows it. The bid answer is handled on the UI
 * thread and a low price is refused. A winning answer replaces any earlier RewardedVideoAd with a
 * new one loaded from the bid payload. One shared listener turns the SDK's events into the base
 * class's load, click, reward and dismiss reports for currentAd, and a close starts the next load.
 * Unlike the interstitial wrappers, the shown event is reported by showPlatformAd itself, right
 * after a successful show call.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brinedor.adlib.model.AdObject;

public class FbBidRewardedVideoAd extends VideoAdBase {
    private Context context;
    private FBAdBidRequest bidRequest;
    /**
     * Null until the first winning bid. Each later win destroys and replaces it.
     */
    RewardedVideoAd rewardedVideoAd = null;

    public FbBidRewardedVideoAd(String placementId, final AdObject adInfo) {
        super(adInfo);
        context = adInfo.getManager().getContext();
        bidRequest =
                new FBAdBidRequest(
                        context,
                        placementId,
                        getId(),
                        FBAdBidFormat.REWARDED_VIDEO)
                .withTestMode(AdSettings.isTestMode(adInfo.getManager().getContext()));
    }

    @Override
    public boolean isLoaded() {
        // False before any bid has won; after that it follows the SDK's own loaded flag.
        return null!=rewardedVideoAd && rewardedVideoAd.isAdLoaded();
    }

    @Override
    protected boolean showPlatformAd(final unnamed.RewardedVideoAd adInfo) {
        boolean res = false;
        try {
            // onShow is reported here only when show returns true. A show that returns false or
            // throws reports nothing and returns false.
            if (null != rewardedVideoAd && rewardedVideoAd.show()) {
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
            // Only sends the request; the answer comes back in the callback below, and a throw
            // while sending becomes code 999.
            bidRequest.getFBBid(
                    new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(final FBAdBidResponse bidResponse) {
                            AdManager.runOnUiThread(new AdManager.UiTask<FBAdBidResponse>(bidResponse) {
                                @Override
                                public void run(FBAdBidResponse bidResponse) {
                                    if (bidResponse.isSuccess()) {
                                        final double price = bidResponse.getPrice();

                                        // Example: with a minimum of 2.0, a bid of 1.5 gets
                                        // notifyLoss and code 900, and the existing
                                        // rewardedVideoAd is left untouched.
                                        if (price < getMinPrice()) {
                                            // bid too low
                                            bidResponse.notifyLoss();
                                            onLoadFailed(900, "too low");
                                            return;
                                        }
                                        try {
                                            // The earlier ad is destroyed before it is replaced,
                                            // so at most one RewardedVideoAd exists.
                                            if (null != rewardedVideoAd) {
                                                rewardedVideoAd.destroy();
                                                rewardedVideoAd = null;
                                            }
                                            rewardedVideoAd = new RewardedVideoAd(context,
                                                    bidResponse.getPlacementId());
                                            //set ad listener into rewardedVideoAd
                                            rewardedVideoAd.setAdListener(rewardedListener);
                                            // load ad from payload into rewardedVideoAd instance
                                            rewardedVideoAd.loadAdFromBid(bidResponse.getPayload());
                                            // The price is set only after the load call returned;
                                            // any throw reports 999 and skips both the price and
                                            // notifyWin.
                                            setPrice(price);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            onLoadFailed(999, ex.getMessage());
                                            return;
                                        }
                                        bidResponse.notifyWin();
                                    } else {
                                        // When something goes wrong
                                        onLoadFailed(999, bidResponse.getErrorMessage());
                                    }
                                }
                            });
                        }
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            onLoadFailed(999, ex.getMessage());
        }
    }

    /**
     * Shared by every ad object built from a bid. Reward and events are reported against this
     * wrapper's currentAd, which must be a unnamed.RewardedVideoAd or the cast throws.
     */
    RewardedVideoAdListener rewardedListener = new RewardedVideoAdListener() {
        // The reward fires when the video completes, which the SDK reports separately from the
        // close handled further down.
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

        // Readiness goes through the base onAdLoaded rather than onLoadSucceeded. The qualified
        // name is needed because this listener's own onAdLoaded(Ad) would otherwise hide the outer
        // method of the same name.
        @Override
        public void onAdLoaded(Ad ad) {
            // Rewarded Video View is Loaded
            FbBidRewardedVideoAd.this.onAdLoaded(currentAd);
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
            // Runs after onDismiss, keeping the dismissed event ahead of any follow-up work.
            reload();
        }
    };
}
