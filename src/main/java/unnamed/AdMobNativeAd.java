/*
 * Loads AdMob native ads through one AdLoader built in the constructor and reused by every
 * startLoad on the UI thread. The two type flags decide which formats the loader registers. Video
 * assets start muted, an opened ad is reported as a click, and load failures carry the parsed SDK
 * error text.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Native loader that can receive app-install or content ads; each result is wrapped and bound for
 * currentAd.
 */
public class AdMobNativeAd extends NativeAdController {
    private AdLoader adLoader;

    // 广告类型
    private boolean appInstallEnabled = true;
    private boolean contentEnabled = true;
    /**
     * Passed into the VideoOptions of the loader when it is built.
     */
    private boolean startMuted = true;

    public AdMobNativeAd(AdObject adObject) {
        super(adObject);
        // buildLoader reads the flags only once. With the initial values both formats are
        // requested, and changing a flag later does not alter this loader.
        buildLoader();
    }

    private void buildLoader() {
        AdLoader.Builder builder = new AdLoader.Builder(getPlatformManager().getContext(), getId());
        if (appInstallEnabled) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    // The proxy is built with whatever currentAd is when the ad arrives.
                    bindProxy(new AdMobAppInstallAd(currentAd, nativeAppInstallAd));
                }
            });
        }
        if (contentEnabled) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    bindProxy(new AdMobContentAd(currentAd, nativeContentAd));
                }
            });
        }
        // Applies startMuted to video assets inside the loaded native ads.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(startMuted)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // An opened native ad is reported as a click on the current object.
                onClick(currentAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                onLoadFailed(errorCode, AdMobPlatformManager.parseErrorCode(errorCode));
            }
        }).build();
    }

    @Override
    protected void startLoad(final AdObject adObject) {
        AdManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same loader is used for every load, with a fresh request each time.
                    adLoader.loadAd(AdMobPlatformManager.makeAdRequest(getPlatformManager().getContext(), null));
                } catch (Throwable e) {
                    e.printStackTrace();
                    onLoadFailed(999, e.getMessage());
                }
            }
        });
    }

}
