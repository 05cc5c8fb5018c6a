/*
 * Native banner ad whose only addition is the view it draws into, a NativeBannerView built on the
 * ad's context.
 */
package unnamed;

import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;

import org.json.JSONObject;

public class NativeBannerAdPlatform extends NativeBannerAd {

    public NativeBannerAdPlatform(PlatformManager platformManager, JSONObject adJson, String location) {
        super(platformManager, adJson, location);

    }

    @Override
    protected BaseNativeBannerView createBannerView() {
        return new NativeBannerView(getContext());
    }


}
