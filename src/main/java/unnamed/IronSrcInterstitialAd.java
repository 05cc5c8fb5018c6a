/*
 * Adapts IronSource's single shared interstitial to BaseInterstitialAd. init adds this object to
 * the listener held by IronSrcPlatformManager. Loading and readiness use the SDK's global
 * interstitial state. Showing picks the default placement or the one named by getId(). Callbacks
 * carry no instance id, so this object reacts to every interstitial event the shared listener
 * passes on to it.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.ironsrc.IronSrcPlatformManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSrcInterstitialAd extends BaseInterstitialAd implements InterstitialListener {

    public IronSrcInterstitialAd(AdObject ad) {
        super(ad);
    }

    @Override
    public void init() {
        super.init();

        // Registration happens in init rather than in the constructor, so no callbacks reach this
        // object until init has run.
        IronSrcPlatformManager.getIronSrcAdListener().addInterstitialListener(this);
    }

    @Override
    public boolean isLoaded() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void startLoad(AdObject ad) {
        try {
            IronSource.loadInterstitial();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A throwing load call becomes load failure code 999 carrying the exception's message.
            onLoadFailed(999, ex.getMessage());
        }
    }

    @Override
    public boolean doShowAd(AdObject ad) {
        boolean ret = false;
        try {
            // With no ad id, the default placement is shown; otherwise getId() is passed as the
            // placement name.
            if(AdObject.isNoAdId(getId())) {
                IronSource.showInterstitial();
            } else {
                IronSource.showInterstitial(getId());
            }
            // True only means the call did not throw; the outcome comes through the show
            // callbacks.
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onInterstitialAdReady() {
        this.onAdLoaded(currentAd);
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        this.onLoadFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
        this.onDismiss(currentAd);
        // Starts loading the next interstitial right after dismissal.
        this.reload();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        this.onShow(currentAd);
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        this.onShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdClicked() {
        this.onClick(currentAd);
    }
}
