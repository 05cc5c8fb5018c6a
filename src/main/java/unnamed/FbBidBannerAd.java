/*
 * Loads a banner through a bid request first. The bid answer is handled on the UI thread: a price
 * below the minimum is refused, and otherwise a fresh AdView is built for the placement in the
 * answer and loaded. The same object listens to the AdView's load and click events and to its
 * layout passes. Those layout passes decide when the banner counts as shown, and when its removal
 * from the screen leads to teardown and a reload. At most one AdView is held at a time, because
 * each new bid or dismissal destroys the previous one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brinedor.adlib.model.AdObject;

public class FbBidBannerAd extends BaseBannerAd implements ViewTreeObserver.OnGlobalLayoutListener, AdListener {
    private Context context;
    /**
     * Built once in the constructor and reused for every load, so the bid format and the test flag
     * are fixed at construction.
     */
    private FBAdBidRequest bidRequest;
    private AdView bannerView;
    /**
     * The window's observer that the layout listener joined when the view was shown; the listener
     * is removed from it at dismiss.
     */
    private ViewTreeObserver shownObserver = null;
    // this code using facebook bidding management ad request
    public FbBidBannerAd(String placementId, final AdObject adInfo) {
        super(adInfo);
        context = adInfo.getManager().getContext();
        // A banner height of 90 selects BANNER_HEIGHT_90 and any other value selects
        // BANNER_HEIGHT_50. The same rule picks the AdView size in the callback, so the bid and
        // the view agree.
        bidRequest =
                new FBAdBidRequest(
                        context,
                        placementId,
                        getId(),
                        AdRefresher.getBannerHeight(context) == 90 ? FBAdBidFormat.BANNER_HEIGHT_90 : FBAdBidFormat.BANNER_HEIGHT_50)
                .withTestMode(AdSettings.isTestMode(adInfo.getManager().getContext()));
    }

    @Override
    protected  View createView(final AdObject adInfo) {
        // Null until a winning bid has built the view, and null again after dismissAndReload.
        return bannerView;
    }

    @Override
    protected void startLoad(final AdObject adInfo) {
        try {
            // Only sends the request; the outcome arrives later in BannerRequestCallback. An
            // exception thrown while sending is reported as failure code 999.
            bidRequest.getFBBid(
                    new BannerRequestCallback());
        } catch (Exception ex) {
            ex.printStackTrace();
            onLoadFailed(999,ex.getMessage());
        }
    }
   private class BannerRequestCallback implements FBAdBidRequest.BidResponseCallback {
       @Override
       public void handleBidResponse(final FBAdBidResponse bidResponse) {
           // View handling is posted through AdManager.runOnUiThread, with the response handed to
           // the task, since Android views are created on the UI thread.
           AdManager.runOnUiThread(new AdManager.UiTask<FBAdBidResponse>(bidResponse) {
               @Override
               public void run(FBAdBidResponse bidResponse) {
                   if (bidResponse.isSuccess()) {
                       final double price = bidResponse.getPrice();

                       // Example: with a minimum of 1.0, a bid of 0.8 gets notifyLoss and code
                       // 900, and no view is built or destroyed.
                       if (price < getMinPrice()) {
                           // bid too low
                           bidResponse.notifyLoss();
                           onLoadFailed(900, "too low");
                           return;
                       }
                       // The previous view is destroyed before it is replaced, so at most one
                       // AdView exists.
                       if(null != bannerView) {
                           bannerView.destroy();
                           bannerView = null;
                       }
                       try {
                           bannerView = new AdView(context,
                                   bidResponse.getPlacementId(), AdRefresher.getBannerHeight(context) == 90 ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
                           bannerView.setAdListener(FbBidBannerAd.this);
                           // The layout listener lets onGlobalLayout detect when the view is shown
                           // and when it is removed.
                           bannerView.getViewTreeObserver().addOnGlobalLayoutListener(FbBidBannerAd.this);
                           bannerView.loadAd();
                           // The price is recorded only after the load call returned without
                           // throwing.
                           setPrice(price);
                       } catch (Throwable ex) {
                           // A throw here reports code 999 and returns before notifyWin.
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

    // AdListener
    @Override
    public void onError(Ad ad, AdError error) {
        onLoadFailed(error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // currentAd is the inherited record of the ad being served; the SDK's Ad object only
        // supplies the description.
        onLoadSucceeded(currentAd, AdEventReporter.describeAd(ad), "unknown");
    }

    @Override
    public void onAdClicked(Ad ad) {
        onClick(currentAd);
    }

    /**
     * Impressions are not reported here, because showing is detected from layout passes instead.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }

    //ViewTreeObserver.OnGlobalLayoutListener
    @Override
    public void onGlobalLayout() {
        // A layout pass with the view in a parent counts as shown. A pass with no parent while shown
        // means the view was removed, so it is torn down and reloaded.
        if(null!=bannerView){
            if (null != bannerView.getParent()) {
                // Only the first layout pass while attached counts as shown.
                if (!isDisplaying()) {
                    shownObserver = bannerView.getViewTreeObserver();
                    onShow(currentAd);
                }
            } else if (isDisplaying()) {
                dismissAndReload(currentAd);
            }
        }
    }

    @Override
    protected void dismissAndReload(final AdObject adInfo) {
        if(null!=bannerView) {
            // A ViewTreeObserver that is no longer alive throws on any call except isAlive, so
            // removal is skipped in that case. The listener is removed from the observer captured
            // at show time, because the view's current observer may be a different one.
            if (shownObserver != null && shownObserver.isAlive()) {
                shownObserver.removeOnGlobalLayoutListener(this);
            }
            // The view is destroyed and dropped before the base reload, so createView and later
            // layout callbacks see null until a new bid builds a view.
            bannerView.destroy();
            bannerView = null;
        }
        super.dismissAndReload(adInfo);
    }
}
