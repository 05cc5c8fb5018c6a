package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/** Stand-in for the Google Mobile Ads native app-install ad: its assets, and whether it was destroyed. */
public class NativeAppInstallAd extends NativeAd {
    private final CharSequence headline, body, callToAction, price, store;
    private final Image icon;
    private final List<Image> images;
    private final Double starRating;
    /**
     * Every ad here gets a zero-length controller, so hasVideoContent is false, where a real ad
     * can carry video.
     */
    private final VideoController videoController = new VideoController(0, 0);
    public boolean destroyed;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, Image icon,
                              List<Image> images, CharSequence price, CharSequence store, Double starRating) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public CharSequence getPrice() {
        return price;
    }

    public CharSequence getStore() {
        return store;
    }

    public Double getStarRating() {
        return starRating;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * Only a public flag records destroy here, for tests to read.
     */
    public void destroy() {
        destroyed = true;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
