package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;

/**
 * Interstitial loaded directly by placement id. One ad object is created in the constructor and
 * reused for every load and show.
 */
public class FbInterstitialAd extends BaseInterstitialAd {
    private InterstitialAd interstitialAd;

    public FbInterstitialAd(final AdObject advertInfo) {
        super(advertInfo);
        // Built in the constructor, so it exists as soon as the wrapper does. getId() is read
        // after the base constructor has run.
        interstitialAd = new InterstitialAd(advertInfo.getManager().getContext(), getId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                notifyShown(adObject);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                notifyDismissed(adObject);
                // Runs after notifyDismissed, keeping the dismissed event ahead of any follow-up
                // work.
                afterDismiss();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                notifyLoadFailed(adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                reportAdLoaded(adObject, AdEventReporter.describeAd(ad),"unknown");
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyClicked(adObject);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    @Override
    public void load(final AdObject advertInfo) {
        try {
            // Test mode is applied before every load, not once.
            FBPlatformManager.makeTestMode(getManager().getContext());
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            notifyLoadFailed(999,e.getMessage());
        }
    }
    @Override
    public boolean doShowAd(final AdObject advertInfo) {
        boolean res = false;
        try {
            // Stays false if show() throws.
            res = interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
