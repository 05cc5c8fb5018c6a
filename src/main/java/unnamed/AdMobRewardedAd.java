/*
 * Loads and shows AdMob rewarded ads for the library's video-ad base class. init builds the show
 * and load callbacks on the UI thread. Each startLoad then creates a new RewardedAd for the ad id
 * and loads it with the load callback, and showPlatformAd shows the current instance with the show
 * callback. The callbacks map SDK events onto the base class's loaded, failed, show, dismiss and
 * reward hooks, and both a close and a show failure start a new load. rewardedAd is null before
 * the first load starts and again after a close.
 */
package unnamed;

import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.admob.AdMobPlatformManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobRewardedAd extends VideoAdBase {
    /**
     * Replaced on every startLoad and set to null in onRewardedAdClosed. isLoaded and
     * showPlatformAd check it for null.
     */
    RewardedAd rewardedAd = null;
    /**
     * Both callbacks are created inside a UI-thread runnable in init. startLoad and showPlatformAd
     * pass whatever value they hold when they run, so init has to run first.
     */
    RewardedAdCallback rewardedCallback;
    RewardedAdLoadCallback loadCallback;

    public AdMobRewardedAd(AdObject adObject) {
        super(adObject);

    }

    @Override
    public void init() {
        super.init();
        AdManager.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                rewardedCallback  = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                        //广告显示
                        onShow(currentAd);
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed.
                        rewardedAd = null;
                        AdLogger.error("多广告idonRewardedAdClosed");
                        onDismiss(currentAd);
                        reload();
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        // User earned reward.
                        //广告看完获取奖励
                        AdLogger.error("多广告idonUserEarnedReward11111");
                        // The cast requires currentAd to be a RewardedVideoAd when the reward
                        // arrives.
                        onRewardGranted((RewardedVideoAd) currentAd);
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        // Show failures are logged, reported, and a new ad is loaded.
                        if (errorCode == RewardedAdCallback.ERROR_CODE_INTERNAL_ERROR)
                            AdLogger.error("多广告id ERROR_CODE_INTERNAL_ERROR" + errorCode);
                        else if (errorCode == RewardedAdCallback.ERROR_CODE_AD_REUSED)
                            AdLogger.error("多广告id ERROR_CODE_AD_REUSED" + errorCode);
                        else if (errorCode == RewardedAdCallback.ERROR_CODE_NOT_READY)
                            AdLogger.error("多广告id ERROR_CODE_NOT_READY" + errorCode);
                        else if (errorCode == RewardedAdCallback.ERROR_CODE_APP_NOT_FOREGROUND)
                            AdLogger.error("多广告id ERROR_CODE_APP_NOT_FOREGROUND" + errorCode);
                        // Every show error code is reported with the same fixed message. Only the
                        // log lines above tell the codes apart.
                        onShowFailed(errorCode, "show fail");
                        reload();
                    }
                };
                loadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        // Ad successfully loaded.
                        AdLogger.error("多广告idonRewardedAdLoaded");
                        // From this point isLoaded can read a true flag from the SDK instance.
                        onAdLoaded(currentAd);

                    }

                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        // Ad failed to load.
                        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
                            AdLogger.error("多广告idERROR_CODE_INTERNAL_ERROR" + errorCode);
                        else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
                            AdLogger.error("多广告idERROR_CODE_INVALID_REQUEST" + errorCode);
                        else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
                            AdLogger.error("多广告idERROR_CODE_NETWORK_ERROR" + errorCode);
                        else if (errorCode == AdRequest.ERROR_CODE_NO_FILL)
                            AdLogger.error("多广告idERROR_CODE_NO_FILL" + errorCode);

                        // The raw code goes through with its parsed text. The branches above only
                        // add a log line.
                        onLoadFailed(errorCode, AdMobPlatformManager.parseErrorCode(errorCode));

                    }
                };
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // The SDK flag is read later on the UI thread, so this call returns the flag stored before
        // that refresh. While rewardedAd is null the stored flag is left unchanged.
        AdManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    setLoaded(rewardedAd.isLoaded());
                }
            }
        });
        return super.isLoaded();
    }

    @Override
    protected boolean showPlatformAd(RewardedVideoAd ad) {
        boolean isShown = false;

        try {
            // With no instance nothing is shown and false is returned. True means show was called
            // without throwing.
            if (rewardedAd != null) {
                rewardedAd.show(getPlatformManager().getActivity(), rewardedCallback);
                isShown = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isShown;
    }

    @Override
    protected void startLoad(final AdObject adObject) {
        AdManager.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    //设置广告id
                    AdLogger.error("多广告id初始化RewardedVideoAD");
                    // A new instance is made for each load, replacing the earlier one.
                    rewardedAd = new RewardedAd(getPlatformManager().getContext(), getId());
                    // Unlike the interstitial and native loaders, this request is built directly
                    // and not through makeAdRequest.
                    AdRequest request = new AdRequest.Builder().build();
                    rewardedAd.loadAd(request, loadCallback);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Exceptions while creating or loading are reported as load failures with code
                    // 999.
                    onLoadFailed(999, e.getMessage());

                }
            }
        });
    }
}
