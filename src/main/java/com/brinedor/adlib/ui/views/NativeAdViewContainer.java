package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * Holds a platform's own native ad view, which the platform fills and binds before adding it.
 */
public class NativeAdViewContainer extends BaseNativeAdView {
    public NativeAdViewContainer(@NonNull Context context) {
        super(context);
    }

    /**
     * Nothing to bind here, because the platform's view arrives already filled and bound.
     */
    @Override
    public void displayNativeAd(NativeAdProxy ad) {
    }
}
