/*
 * Wraps one Facebook InterstitialAd, created in the constructor for this wrapper's id and reused
 * for every load and show. Its listener is set once and reports display, click, load result and
 * errors against currentAd. A dismissal reports onDismiss and then reloads.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.facebook.FBPlatformManager;

public class FbInterstitialAd extends BaseInterstitialAd {
    private InterstitialAd interstitialAd;

    public FbInterstitialAd(final AdObject advertInfo) {
        super(advertInfo);
        // Built at construction, so startLoad and doShowAd can use it without a null check.
        interstitialAd = new InterstitialAd(advertInfo.getManager().getContext(), getId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                onShow(currentAd);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onDismiss(currentAd);
                // Runs after onDismiss, keeping the dismissed event ahead of any follow-up
                // work.
                reload();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                onLoadFailed(adError.getErrorCode(),adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                onLoadSucceeded(currentAd, AdEventReporter.describeAd(ad),"unknown");
            }

            @Override
            public void onAdClicked(Ad ad) {
                onClick(currentAd);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    @Override
    public void startLoad(final AdObject advertInfo) {
        try {
            // Test mode is applied right before each load, and a throw from either call is
            // reported as code 999.
            FBPlatformManager.makeTestMode(getPlatformManager().getContext());
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed(999,e.getMessage());
        }
    }
    @Override
    public boolean doShowAd(final AdObject advertInfo) {
        boolean res = false;
        try {
            // Returns the SDK's answer, or false on a throw. The shown event comes later from
            // onInterstitialDisplayed.
            res = interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
