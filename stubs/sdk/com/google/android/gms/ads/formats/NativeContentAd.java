package com.google.android.gms.ads.formats;

import java.util.List;

/** Stand-in for the Google Mobile Ads native content ad: its assets, and whether it was destroyed. */
public class NativeContentAd extends NativeAd {
    private final CharSequence headline, body, callToAction, advertiser;
    private final Image logo;
    private final List<Image> images;
    public boolean destroyed;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction,
                           CharSequence advertiser, Image logo, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.logo = logo;
        this.images = images;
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

    public CharSequence getAdvertiser() {
        return advertiser;
    }

    public Image getLogo() {
        return logo;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * Only a public flag records destroy here, for tests to read.
     */
    public void destroy() {
        destroyed = true;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
