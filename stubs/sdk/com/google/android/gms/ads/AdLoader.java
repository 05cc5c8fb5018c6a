package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

/**
 * Stand-in for the Google Mobile Ads native ad loader: each load fills (see AdRequest) with one
 * native ad of a requested format; with both formats requested, loads take turns, app-install
 * first. Its assets carry the ad unit id and the load's number.
 */
public class AdLoader {
    private final Builder builder;
    private int loads;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * No request goes out and the AdRequest argument is ignored: the ad is built locally, and its
     * format alternates by load count rather than coming from the server.
     */
    public void loadAd(AdRequest request) {
        final int n = ++loads;
        AdRequest.deliver(new Runnable() {
            @Override
            public void run() {
                String name = builder.adUnitId + " #" + n;
                NativeAd.Image icon = image(64, 64, Color.BLUE);
                NativeAd.Image cover = image(120, 60, Color.GREEN);
                if (builder.appInstall != null && (builder.content == null || n % 2 == 1)) {
                    builder.appInstall.onAppInstallAdLoaded(new NativeAppInstallAd("App " + name, "Body " + name,
                            "Install", icon, Collections.singletonList(cover), "Free", "Store", 4.5));
                } else if (builder.content != null) {
                    builder.content.onContentAdLoaded(new NativeContentAd("Content " + name, "Body " + name,
                            "Open", "Advertiser", icon, Collections.singletonList(cover)));
                }
            }
        }, builder.listener);
    }

    private NativeAd.Image image(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new NativeAd.Image(new BitmapDrawable(builder.context.getResources(), bitmap));
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstall;
        private NativeContentAd.OnContentAdLoadedListener content;
        private AdListener listener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstall = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            content = listener;
            return this;
        }

        /**
         * The options are dropped, so settings such as start-muted video have no effect here,
         * unlike the real loader.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
