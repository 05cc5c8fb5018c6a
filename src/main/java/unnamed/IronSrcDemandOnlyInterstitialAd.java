/*
 * Wraps one IronSource demand-only interstitial instance, identified by getId(), in the
 * BaseInterstitialAd lifecycle. The constructor registers the object with the registry so that
 * callbacks for that instance id reach it. startLoad and doShowAd only trigger IronSource static
 * calls. Results arrive later through the listener methods, which forward them to the base class's
 * onAdLoaded, onLoadFailed, onShow, onShowFailed, onClick and onDismiss.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

public class IronSrcDemandOnlyInterstitialAd extends BaseInterstitialAd implements ISDemandOnlyInterstitialListener {

    public IronSrcDemandOnlyInterstitialAd(AdObject ad, AdListenerRegistry registry) {
        super(ad);

        // Uses the id that super(ad) set up, so events IronSource raises for that instance id are
        // routed to this object.
        registry.setInterstitialListener(getId(), this);
    }

    @Override
    public boolean isLoaded() {
        // Readiness is read from the SDK on each call rather than tracked in this object.
        return IronSource.isISDemandOnlyInterstitialReady(getId());
    }

    @Override
    protected boolean doShowAd(AdObject ad) {
        boolean ret = false;
        try {
            IronSource.showISDemandOnlyInterstitial(getId());
            // True only means the show call did not throw; the real outcome arrives through
            // onInterstitialAdShowSucceeded or onInterstitialAdShowFailed.
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void startLoad(AdObject ad) {
        try {
            IronSource.loadISDemandOnlyInterstitial(getId());
        } catch (Exception ex) {
            ex.printStackTrace();
            // A throwing load call is reported as load failure code 999 with the exception's
            // message.
            onLoadFailed(999, ex.getMessage());
        }
    }

    @Override
    public void onInterstitialAdReady(String instanceId) {
        this.onAdLoaded(this.currentAd);
    }

    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        this.onLoadFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {

    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        this.onDismiss(this.currentAd);
        // Requests the next ad as soon as this one is dismissed, so a later show can find one
        // ready.
        this.reload();
    }

    @Override
    public void onInterstitialAdShowSucceeded(String instanceId) {
        this.onShow(this.currentAd);
    }

    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        this.onShowFailed(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        this.onClick(currentAd);
    }
}
