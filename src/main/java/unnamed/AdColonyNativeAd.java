/*
 * Wraps an AdColony native ad view as a banner ad. startLoad destroys any previous view and
 * requests a new 320x50 one. The listener stores the filled view and reports load, show, click and
 * dismiss to the base class for currentAd. createView hands back the stored view, so it returns
 * null until a request has been filled.
 */
package unnamed;

import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.brinedor.adlib.model.AdObject;

public class AdColonyNativeAd extends BaseBannerAd {

    private AdColonyNativeAdView adView = null;

    public AdColonyNativeAd(AdObject firstAd) {
        super(firstAd);
    }

    private AdColonyNativeAdViewListener viewListener = new AdColonyNativeAdViewListener() {
        @Override
        public void onRequestFilled(AdColonyNativeAdView ad) {
            AdColonyNativeAd.this.adView = ad;
            onAdLoaded(currentAd);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            // No fill is reported with code 998, which keeps it apart from the 999 used when the
            // request call itself throws.
            onLoadFailed(998, "NO FILL");
        }

        @Override
        public void onOpened(AdColonyNativeAdView ad) {
            super.onOpened(ad);
            AdColonyNativeAd.this.onShow(currentAd);
        }

        @Override
        public void onClicked(AdColonyNativeAdView ad) {
            super.onClicked(ad);
            AdColonyNativeAd.this.onClick(currentAd);
        }

        @Override
        public void onClosed(AdColonyNativeAdView ad) {
            super.onClosed(ad);
            AdColonyNativeAd.this.onDismiss(currentAd);
        }
    };


    @Override
    protected View createView(AdObject ad) {
        return adView;
    }

    @Override
    protected void startLoad(AdObject ad) {
        try {
            // The old view is destroyed before the new request, so the single adView field never
            // points at a stale view. Errors during destroy are swallowed so they cannot stop the
            // new request.
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {

        }
        try {
            AdColony.requestNativeAdView(getId(),
                    viewListener,
                    new AdColonyAdSize(320, 50));
        } catch (Throwable e) {
            e.printStackTrace();
            onLoadFailed(999, e.getMessage());
        }

    }

}
