/*
 * Drives one Tapjoy placement, named by getId(), through the VideoAdBase lifecycle. init creates
 * the placement and attaches this object both as its placement listener and as its video listener.
 * Loading requests content while Tapjoy is connected. Content-ready, show and dismiss events come
 * from the placement listener. Video errors and completion come from the video listener, and
 * completion grants the reward.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

public class TapjoyVideoPlacementAd extends VideoAdBase implements TJPlacementListener, TJPlacementVideoListener{
    /**
     * Null until init; isLoaded returns false in that state, and startLoad and showPlatformAd
     * expect init to have run first.
     */
    private TJPlacement tapjoyPlacement = null;

    public TapjoyVideoPlacementAd(AdObject ad) {
        super(ad);
    }

    @Override
    public void init() {
        super.init();
        tapjoyPlacement = Tapjoy.getPlacement(getId(), this);
        // Without this call, onVideoError and onVideoComplete would not reach this object.
        tapjoyPlacement.setVideoListener(this);
    }

    @Override
    public boolean isLoaded() {
        return tapjoyPlacement != null && tapjoyPlacement.isContentReady();
    }

    @Override
    protected boolean showPlatformAd(RewardedVideoAd ad) {
        try {
            // Returns false without showing when content is not ready.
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
            // When the SDK is not connected, load failure code 998 is reported instead of making a
            // request.
            if (Tapjoy.isConnected()) {
                tapjoyPlacement.requestContent();
            } else {
                this.onLoadFailed(998, "Tapjoy not connect");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onLoadFailed(999, ex.getMessage());
        }
    }

    /**
     * Request success alone is not counted as loaded; onContentReady is what marks the ad loaded.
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
        // Each dismissal starts a new content request.
        reload();
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {

    }

    /**
     * Tapjoy reward requests are ignored; the reward comes from onVideoComplete instead.
     */
    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {

    }

    @Override
    public void onVideoStart(TJPlacement tjPlacement) {

    }

    @Override
    public void onVideoError(TJPlacement tjPlacement, String message) {
        // Video playback errors are reported as show failure with a fixed code 1 and the SDK's
        // message.
        this.onShowFailed(1, message);
    }

    @Override
    public void onVideoComplete(TJPlacement tjPlacement) {
        // currentAd must hold a RewardedVideoAd for this cast to succeed.
        this.onRewardGranted(((RewardedVideoAd)currentAd));
    }
}
