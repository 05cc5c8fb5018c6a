/*
 * Drives one Tapjoy placement, named by getId(), through the BaseInterstitialAd lifecycle. init
 * creates the placement with this object as its listener. startLoad requests content when Tapjoy
 * is connected. onContentReady marks the ad loaded. Show and dismiss callbacks are forwarded to
 * the base class, and each dismissal triggers a reload.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

public class TapjoyPlacementAd extends BaseInterstitialAd implements TJPlacementListener {
    /**
     * Stays null until init runs, so init must precede startLoad and doShowAd; isLoaded returns
     * false while it is null.
     */
    private TJPlacement tapjoyPlacement = null;

    public TapjoyPlacementAd(AdObject ad) {
        super(ad);
    }

    @Override
    public void init() {
        super.init();
        tapjoyPlacement = Tapjoy.getPlacement(getId(), this);
    }

    @Override
    public boolean isLoaded() {
        return tapjoyPlacement != null && tapjoyPlacement.isContentReady();
    }

    @Override
    protected boolean doShowAd(AdObject ad) {
        try {
            // Readiness is checked again at show time; if content is not ready, false is returned
            // and nothing is shown.
            if (tapjoyPlacement.isContentReady()) {
                tapjoyPlacement.showContent();
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void startLoad(AdObject ad) {
        try {
            // When Tapjoy is not connected, no request is made and load failure code 998 is
            // reported instead.
            if (Tapjoy.isConnected()) {
                tapjoyPlacement.requestContent();
            } else {
                this.onLoadFailed(998, "Tapjoy not connect");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception from the request becomes failure code 999 with its message.
            onLoadFailed(999, ex.getMessage());
        }
    }

    /**
     * A successful request is not treated as loaded; only onContentReady marks the ad loaded.
     */
    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {

    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        this.onLoadFailed(tjError.code, tjError.message);
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        this.onAdLoaded(this.currentAd);
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        onShow(this.currentAd);
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        onDismiss(this.currentAd);
        // Requests fresh content after each dismissal so the next show can find it ready.
        reload();
    }

    /**
     * Purchase and reward requests from the placement are ignored.
     */
    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {

    }
}
