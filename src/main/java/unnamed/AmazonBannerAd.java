/*
 * Shows an Amazon banner in the library's banner flow and uses layout passes to detect when the
 * banner is placed and when it is removed. Each startLoad destroys any previous AdLayout and
 * builds a new one sized from the object's extension JSON. This class acts as both the ad listener
 * and the global layout listener. The first layout pass with a parent reports the banner as shown.
 * A later pass without a parent dismisses it, destroying the layout before the base class reload.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.amazon.AmazonPlatformManager;

public class AmazonBannerAd extends BaseBannerAd implements ViewTreeObserver.OnGlobalLayoutListener, AdListener {

    private AdLayout adLayout = null;
    /**
     * The window's observer that the layout listener joined when the view was shown; the listener
     * is removed from it at dismiss.
     */
    private ViewTreeObserver shownObserver = null;

    public AmazonBannerAd(AdObject adObject) {
        super(adObject);
    }

    @Override
    protected void startLoad(AdObject adObject) {
        if (adLayout != null) {
            adLayout.destroy();
            adLayout = null;
        }
        // Without an activity the load fails, so the task does not stay loading.
        if (getPlatformManager().getActivity() != null) {
            try {
                // Test mode follows the library's global flag on every load.
                AdRegistration.enableTesting(AdManager.getInstance().isTestMode());
                // SIZE_AUTO is given to the size lookup as the default.
                AdSize adSize = AmazonPlatformManager.getAdSize(adObject.getExtensionJson(), AdSize.SIZE_AUTO);
                this.adLayout = new AdLayout(getPlatformManager().getActivity(), adSize);
                // The banner fills its parent and is anchored top-center.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                this.adLayout.setLayoutParams(lp);
                this.adLayout.setListener(this);
                // The layout listener is added before loading, so attachment is caught on the
                // view's own observer. That observer is stored as shownObserver at show time.
                this.adLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
                adLayout.loadAd();
            } catch (Throwable t) {
                t.printStackTrace();
                onLoadFailed(999, t.getMessage());
            }
        } else {
            onLoadFailed(999, "no activity");
        }
    }

    @Override
    protected View createView(AdObject adObject) {
        // Returns the layout from the last startLoad. It is null if none was built or it has
        // already been destroyed.
        return adLayout;
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        onAdLoaded(currentAd);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        // The error enum's ordinal serves as the numeric code, and the text joins the code name
        // and message with an underscore.
        onLoadFailed(adError.getCode().ordinal(), adError.getCode() + "_" + adError.getMessage());
    }

    @Override
    public void onAdExpanded(Ad ad) {
        // Expanding the banner is counted as a click.
        onClick(currentAd);
    }

    @Override
    public void onAdCollapsed(Ad ad) {

    }

    @Override
    public void onAdDismissed(Ad ad) {

    }

    @Override
    public void onGlobalLayout() {
        if (adLayout != null) {
            if (adLayout.getParent() != null) {
                // Only the first layout pass while attached counts as shown.
                if (!isDisplaying()) {
                    shownObserver = adLayout.getViewTreeObserver();
                    onShow(currentAd);
                }
            } else if (isDisplaying()) {
                // Losing its parent after being shown counts as the banner being closed.
                dismissAndReload(currentAd);
            }
        }
    }

    @Override
    protected void dismissAndReload(AdObject adObject) {
        if (adLayout != null) {
            // isAlive is checked because calling a ViewTreeObserver that is no longer alive
            // throws.
            if (shownObserver != null && shownObserver.isAlive()) {
                shownObserver.removeOnGlobalLayoutListener(this);
            }
            // The layout is destroyed and cleared before the base reload, so the next startLoad
            // builds a fresh one.
            adLayout.destroy();
            adLayout = null;
        }
        super.dismissAndReload(adObject);
    }

}
