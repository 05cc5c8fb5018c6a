/*
 * Drives an AdMob interstitial through the library's interstitial life cycle. The constructor
 * creates the SDK ad for the object's id and attaches one listener. That listener maps SDK events
 * onto the base class's show, dismiss, click, loaded and failed hooks. Loads are posted to the UI
 * thread, and closing the ad starts a reload so another ad can be fetched.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAd extends BaseInterstitialAd {

    private InterstitialAd interstitialAd;

    public AdMobInterstitialAd(AdObject adObject) {
        super(adObject.getManager(), adObject.getId());
        // The ad object is registered with the base class before the SDK ad is built.
        addAd(adObject);
        interstitialAd = new InterstitialAd(adObject.getManager().getContext());
        interstitialAd.setAdUnitId(getId());
        // Field initializers run right after super(), so listener is already assigned when this
        // line runs.
        interstitialAd.setAdListener(listener);
    }

    private AdListener listener = new AdListener() {
        @Override
        public void onAdClosed() {
            onDismiss(currentAd);
            // After the close is reported, a new load starts right away.
            reload();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            onLoadFailed(errorCode, AdMobPlatformManager.parseErrorCode(errorCode));
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            // Leaving the app from the ad is counted as a click.
            onClick(currentAd);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The qualified call reaches the outer class's onAdLoaded(AdObject) and not this
            // listener's own onAdLoaded.
            AdMobInterstitialAd.this.onAdLoaded(currentAd);
        }

        @Override
        public void onAdOpened() {
            onShow(currentAd);
        }
    };

    @Override
    public boolean isLoaded() {
        try {
            // If reading the SDK state throws, the read is posted again to the UI thread. That
            // result lands later, so this call returns the flag stored before.
            setLoaded(interstitialAd.isLoaded());
        } catch (Exception e) {
            e.printStackTrace();
            AdManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoaded(interstitialAd.isLoaded());
                }
            });
        }
        return super.isLoaded();
    }

    @Override
    public void startLoad(final AdObject adObject) {
        AdManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd.loadAd(AdMobPlatformManager.makeAdRequest(getPlatformManager().getContext(), null));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from building or sending the request are reported as load
                    // failures with code 999 and the exception message.
                    onLoadFailed(999, e.getMessage());
                }
            }
        });
    }

    @Override
    public boolean doShowAd(final AdObject adObject) {
        try {
            // True only means show() did not throw. onShow is reported later by onAdOpened.
            interstitialAd.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
