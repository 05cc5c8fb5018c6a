package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads app-install ad view: a frame that knows its asset views and its ad. */
public class NativeAppInstallAdView extends FrameLayout {
    private View headline, body, callToAction, icon, price, starRating, store;
    private NativeAppInstallAd nativeAd;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headline = view;
    }

    public void setBodyView(View view) {
        body = view;
    }

    public void setCallToActionView(View view) {
        callToAction = view;
    }

    public void setIconView(View view) {
        icon = view;
    }

    public void setPriceView(View view) {
        price = view;
    }

    public void setStarRatingView(View view) {
        starRating = view;
    }

    public void setStoreView(View view) {
        store = view;
    }

    /**
     * The media view is dropped here, unlike the real view, which shows the ad's media in it.
     */
    public void setMediaView(MediaView view) {
    }

    public View getHeadlineView() {
        return headline;
    }

    public View getBodyView() {
        return body;
    }

    public View getCallToActionView() {
        return callToAction;
    }

    public View getIconView() {
        return icon;
    }

    public View getPriceView() {
        return price;
    }

    public View getStarRatingView() {
        return starRating;
    }

    public View getStoreView() {
        return store;
    }

    /**
     * Only stored; nothing tracks clicks or impressions here.
     */
    public void setNativeAd(NativeAppInstallAd ad) {
        nativeAd = ad;
    }
}
