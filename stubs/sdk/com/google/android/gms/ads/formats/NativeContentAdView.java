package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads content ad view: a frame that knows its asset views and its ad. */
public class NativeContentAdView extends FrameLayout {
    private View headline, image, body, callToAction, logo, advertiser;
    private NativeContentAd nativeAd;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headline = view;
    }

    public void setImageView(View view) {
        image = view;
    }

    public void setBodyView(View view) {
        body = view;
    }

    public void setCallToActionView(View view) {
        callToAction = view;
    }

    public void setLogoView(View view) {
        logo = view;
    }

    public void setAdvertiserView(View view) {
        advertiser = view;
    }

    public View getHeadlineView() {
        return headline;
    }

    public View getImageView() {
        return image;
    }

    public View getBodyView() {
        return body;
    }

    public View getCallToActionView() {
        return callToAction;
    }

    public View getLogoView() {
        return logo;
    }

    public View getAdvertiserView() {
        return advertiser;
    }

    /**
     * The ad is only stored here, while the real view also registers its asset views for click and
     * impression tracking.
     */
    public void setNativeAd(NativeContentAd ad) {
        nativeAd = ad;
    }
}
