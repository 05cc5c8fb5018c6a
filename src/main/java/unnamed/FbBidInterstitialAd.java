/*
 * Loads an interstitial through a bid request. The bid answer is handled on the UI thread, and a
 * price under the minimum is refused with a loss notice. Otherwise a new InterstitialAd is built
 * for the answer's placement, loaded from the bid payload, and only then is the win reported.
 * Every InterstitialAd built this way shares one listener that reports show, dismiss, load,
 * failure and click against the wrapper's currentAd. A dismissal triggers the next load.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brinedor.adlib.model.AdObject;

public class FbBidInterstitialAd extends BaseInterstitialAd {

    private Context context;
    private FBAdBidRequest bidRequest;
    private InterstitialAd interstitialAd;

    public FbBidInterstitialAd(String placementId, final AdObject adInfo) {
        super(adInfo);
        context = adInfo.getManager().getContext();
        // Built once and reused for every load. The request waits at most 10000 ms for an answer,
        // and test mode is read only once, here.
        bidRequest =
                new FBAdBidRequest(
                        context,
                        placementId,
                        getId(),
                        FBAdBidFormat.INTERSTITIAL)
                // bid request timeout in milliseconds
                .withTimeoutMS(10000)
                .withTestMode(AdSettings.isTestMode(adInfo.getManager().getContext()));
    }

    @Override
    protected boolean doShowAd(final AdObject adInfo) {
        // Stays false when no ad has been built yet, when show returns false, or when show throws.
        // The shown event itself comes later from onInterstitialDisplayed.
        boolean res = false;
        try {
            if (null != interstitialAd && interstitialAd.show()) {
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
            // Only sends the request, and an exception thrown while sending becomes code 999.
            bidRequest.getFBBid(
                    new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(final FBAdBidResponse bidResponse) {
                            AdManager.runOnUiThread(new AdManager.UiTask<FBAdBidResponse>(bidResponse) {
                                @Override
                                public void run(FBAdBidResponse bidResponse) {
                                    // An unsuccessful bid answer is reported as code 997, separate
                                    // from the 999 used for thrown exceptions.
                                    if (bidResponse.isSuccess()) {
                                        final double price = bidResponse.getPrice();

                                        // Example: with a minimum of 0.5, a bid of 0.3 sends a
                                        // loss notice and fails with code 900 before any ad object
                                        // is touched, so an earlier loaded ad is kept.
                                        if (price < getMinPrice()) {
                                            // bid too low
                                            bidResponse.notifyLoss();
                                            onLoadFailed(900, "too low");
                                            return;
                                        }
                                        try {
                                            // The earlier ad is destroyed first, so at most one
                                            // InterstitialAd exists at a time.
                                            if (null != interstitialAd) {
                                                interstitialAd.destroy();
                                                interstitialAd = null;
                                            }
                                            interstitialAd = new InterstitialAd(context,
                                                    bidResponse.getPlacementId());
                                            //set ad listener into interstitialAd
                                            interstitialAd.setAdListener(interstitialListener);
                                            // load ad from payload into interstitialAd instance
                                            interstitialAd.loadAdFromBid(bidResponse.getPayload());
                                            // The price is set only if creating and loading did
                                            // not throw; a throw skips both the price and
                                            // notifyWin and reports 999.
                                            setPrice(price);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            onLoadFailed(999, ex.getMessage());
                                            return;
                                        }
                                        bidResponse.notifyWin();

                                    } else {
                                        // When something goes wrong
                                        onLoadFailed(997, bidResponse.getErrorMessage());
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            onLoadFailed(999, ex.getMessage());
        }
    }

    /**
     * One listener shared by every ad object built from a bid, so callbacks always report against
     * this wrapper's currentAd.
     */
    private InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // The shown event comes from the SDK's displayed callback, not from doShowAd.
            onShow(currentAd);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            onDismiss(currentAd);
            // Runs after onDismiss, keeping the dismissed event ahead of any follow-up work.
            reload();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // Load errors from the SDK keep their own error code and message.
            onLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Success is reported through onLoadSucceeded, with the SDK ad's description and a
            // fixed "unknown" value.
            onLoadSucceeded(currentAd, AdEventReporter.describeAd(ad), "unknown");
        }

        @Override
        public void onAdClicked(Ad ad) {
            onClick(currentAd);
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

}
