/*
 * Wraps one FGInterstitialAd that is created in init for this wrapper's id and reused for every
 * load and show. Its listener reports ready, failed, displayed, clicked and dismissed events
 * against currentAd. A dismissal calls reload after onDismiss.
 */
package unnamed;

import com.fgmob.ads.comm.FGAdError;
import com.fgmob.ads.interstitial.FGInterstitialAd;
import com.fgmob.ads.interstitial.InterstitialAdListener;
import com.brinedor.adlib.model.AdObject;

public class FgInterstitialAd extends BaseInterstitialAd {
    private FGInterstitialAd fgInterstitialAd;

    public FgInterstitialAd(final AdObject adInfo) {
        super(adInfo);
    }

    @Override
    public void init() {
        super.init();
        // init must run before isLoaded, startLoad and doShowAd, which all use fgInterstitialAd without
        // a null check.
        fgInterstitialAd = new FGInterstitialAd(getPlatformManager().getContext(), getId());
        fgInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialReady(FGInterstitialAd interstitialAd) {
                // Readiness goes through onAdLoaded, not onLoadSucceeded as in the Facebook
                // wrappers.
                onAdLoaded(currentAd);
            }

            @Override
            public void onInterstitialFailed(FGInterstitialAd interstitialAd, FGAdError fgAdError) {
                // The error enum's ordinal serves as the numeric code, and its toString as the
                // message.
                onLoadFailed(fgAdError.ordinal(), fgAdError.toString());
            }

            @Override
            public void onInterstitialDisplayed(FGInterstitialAd interstitialAd) {
                onShow(currentAd);
            }

            @Override
            public void onInterstitialClicked(FGInterstitialAd interstitialAd) {
                onClick(currentAd);
            }

            @Override
            public void onInterstitialDismissed(FGInterstitialAd interstitialAd) {
                onDismiss(currentAd);
                reload();
            }
        });
    }
    @Override
    public boolean isLoaded() {
        // Readiness comes straight from the SDK object, with nothing cached here.
        return fgInterstitialAd.isReady();
    }

    @Override
    protected void startLoad(final AdObject advertInfo) {
        try {
            // A throw from load is reported as code 999.
            fgInterstitialAd.load();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed(999,e.getMessage());
        }
    }
    @Override
    public boolean doShowAd(final AdObject advertInfo) {
        boolean res = false;
        try {
            // Returns the SDK's show result, or false on a throw. The shown event comes from
            // onInterstitialDisplayed.
            res = fgInterstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
