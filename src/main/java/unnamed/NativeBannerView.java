package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.ui.views.BaseNativeAdView;
import com.brinedor.adlib.ui.views.BaseNativeBannerView;
import com.brinedor.adlib.utils.CommUtil;

/**
 * Native banner drawn with the platform's own native ad view.
 */
public class NativeBannerView extends BaseNativeBannerView {
    public NativeBannerView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void displayNativeAd(NativeAdProxy ad) {
        // The configured height is in dp and is converted to pixels for the view.
        BaseNativeAdView view = ad.getDefaultView(getContext(),
                CommUtil.dip2px(getContext(), AdRefresher.getBannerHeight(getContext())));
        // This banner releases the ad itself
        view.setAutoRelease(false);
        // Drops the previous ad's view so only one native ad shows at a time.
        removeAllViews();
        addView(view);
    }
}
