package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;

/**
 * Banner loaded directly by placement id, with no bidding. A fresh AdView is built on every load.
 */
public class FbBannerAd extends BaseBannerAd implements ViewTreeObserver.OnGlobalLayoutListener, AdListener {
    private AdView bannerView;
    /**
     * The window's observer that the layout listener joined when the view was shown; the listener
     * is removed from it at dismiss.
     */
    private ViewTreeObserver shownObserver = null;

    public FbBannerAd(final AdObject adInfo) {
        super(adInfo);
    }

    @Override
    protected void startLoad(final AdObject adInfo) {
        // Destroy the previous view before building a new one, so only one AdView stays registered
        // to this object.
        if(null != bannerView) {
            bannerView.destroy();
            bannerView = null;
        }
        try {
            FBPlatformManager.makeTestMode(getPlatformManager().getContext());
            // A banner height of 90 selects the 90-high size. Any other value selects 50.
            bannerView = new AdView(getPlatformManager().getContext(), getId(), AdRefresher.getBannerHeight(getPlatformManager().getContext()) == 90 ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
            bannerView.setAdListener(this);
            bannerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            bannerView.loadAd();
        } catch (Throwable ex) {
            ex.printStackTrace();
            onLoadFailed(999, ex.getMessage());
        }
    }

    @Override
    protected  View createView(final AdObject adInfo) {
        // Null before the first load and after dismissAndReload.
        return bannerView;
    }

    // AdListener
    @Override
    public void onError(Ad ad, AdError error) {
        onLoadFailed(error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onLoadSucceeded(currentAd, AdEventReporter.describeAd(ad), "unknown");
    }

    @Override
    public void onAdClicked(Ad ad) {
        onClick(currentAd);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    //ViewTreeObserver.OnGlobalLayoutListener
    @Override
    public void onGlobalLayout() {
        // A layout pass with the view in a parent counts as shown. A pass with no parent while shown
        // means the view was removed, so it is destroyed and reloaded.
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
            if (shownObserver != null && shownObserver.isAlive()) {
                shownObserver.removeOnGlobalLayoutListener(this);
            }
            bannerView.destroy();
            bannerView = null;
        }
        super.dismissAndReload(adInfo);
    }
}
