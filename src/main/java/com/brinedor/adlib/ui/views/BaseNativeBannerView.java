/*
 * Tags native-ad views used as banners; it adds nothing to BaseNativeAdView, which supplies
 * auto-release and rendering.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Banner图原生广告展示基类
 */
public abstract class BaseNativeBannerView extends BaseNativeAdView {
    public BaseNativeBannerView(@NonNull Context context) {
        super(context);
    }
}
