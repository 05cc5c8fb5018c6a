/*
 * Interface over one platform's native ad, so the rest of the library can read its title, body,
 * action text, icon and cover without knowing the platform. It links back to its AdObject, reports
 * events to one NativeAdListener, and takes views for clicks. AdClickArea calls onClicked and the
 * two-argument registerViewForInteraction.
 */
package com.brinedor.adlib.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.ui.views.BaseNativeAdView;

import java.util.List;

/**
 * A loaded native ad of any platform: its assets, its views and its events.
 */
public interface NativeAdProxy {
    /**
     * The platform SDK's own ad object, typed as Object so that this interface names no SDK.
     */
    Object getNativeAd();

    AdPlatform getAdPlatform();

    AdObject getAdObject();

    void setAdObject(AdObject adObject);

    AdClickArea getAdClickArea();

    String getAdTitle();

    String getAdBody();

    String getAdAction();

    String getAdIconUrl();

    String getAdCoverUrl();

    Drawable getAdIconDrawable();

    Drawable getAdCoverDrawable();

    /**
     * The platform's own view of this ad.
     */
    BaseNativeAdView getDefaultView(Context context, int outerSize);

    void setNativeAdListener(NativeAdListener listener);

    void registerViewForInteraction(View container, List<View> subviews);

    void registerViewForInteraction(View container);

    void unregisterView();

    void destroyAd();

    void onClicked();

    boolean isClicked();
}
