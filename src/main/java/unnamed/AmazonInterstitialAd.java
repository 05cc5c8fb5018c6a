/*
 * Runs an Amazon interstitial through the library's interstitial life cycle, with this class as
 * the SDK listener. One InterstitialAd is created per object from the manager's activity and
 * reused for every load. A dismissal reports onDismiss and then reloads.
 */
package unnamed;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.brinedor.adlib.model.AdObject;

public class AmazonInterstitialAd extends BaseInterstitialAd implements AdListener {

    private InterstitialAd interstitialAd;

    public AmazonInterstitialAd(AdObject adObject) {
        super(adObject);
        // Built from the manager's activity at construction, so an activity must be present then.
        this.interstitialAd = new InterstitialAd(adObject.getManager().getActivity());
        this.interstitialAd.setListener(this);
    }

    @Override
    public void startLoad(AdObject adObject) {
        try {
            AdRegistration.enableTesting(AdManager.getInstance().isTestMode());
            interstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed(999, e.getMessage());
        }
    }

    @Override
    public boolean doShowAd(AdObject adObject) {
        try {
            // onShow is reported only when showAd returns true. A false result or an exception
            // makes this method return false.
            if (interstitialAd.showAd()) {
                onShow(currentAd);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        onAdLoaded(currentAd);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        // The error enum's ordinal serves as the numeric code, and the text joins the name and
        // message.
        onLoadFailed(adError.getCode().ordinal(), adError.getCode() + "_" + adError.getMessage());
    }

    @Override
    public void onAdExpanded(Ad ad) {
        // Expanding the interstitial is counted as a click.
        onClick(currentAd);
    }

    @Override
    public void onAdCollapsed(Ad ad) {

    }

    @Override
    public void onAdDismissed(Ad ad) {
        onDismiss(currentAd);
        reload();
    }

}
