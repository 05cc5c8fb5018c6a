/*
 * Shows a full-screen loading screen with the app label while the app-back ad for one location is
 * either already cached or still loading, then hands display to ADManager and finishes. onCreate
 * reads the location extra. If the ad is ready it shows it at once; otherwise it registers itself
 * as listener, starts a load and posts a delayed timeout message. Whichever comes first, the
 * matching onAdLoaded or the timeout, calls showAd. Lifecycle callbacks are forwarded to
 * ADManager, and the static show starts the screen.
 */
package com.brinedor.adlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brinedor.adlib.ADManager;
import com.brinedor.adlib.R;
import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.utils.CommUtil;

import unnamed.AdConfig2;
import unnamed.AdLogger;

public class AppBackLoadingActivity extends Activity implements AdListener {

    protected ADManager adManager;
    private String location = null;
    /**
     * Set when the timeout message fires. It is written and read under the AppBackLoadingActivity
     * class lock, so an onAdLoaded arriving after the timeout skips a second showAd.
     */
    private boolean isTimeout = false;
    /**
     * Built with the no-argument Handler constructor, so messages run on the thread that creates
     * the activity. Its only message is what 0, posted as the load timeout.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            synchronized (AppBackLoadingActivity.class){
                isTimeout = true;
            }
            // The timeout path shows and finishes even though no load has been reported for this
            // location.
            showAd();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        adManager = ADManager.getInstance();
        adManager.onCreate(this);
        setContentView(R.layout.activity_app_back_loading);
        ((TextView)findViewById(R.id.app_label)).setText(CommUtil.getAppLabel(this));

        AdLogger.info("AppBack广告准备展示");
        // This may be null if the extra is absent. It is passed as-is to isReady and loadAd, and
        // onAdLoaded compares it with TextUtils.equals, so a null location matches a null one.
        location = getIntent().getStringExtra("location");
        if(adManager.isReady(location)){
            showAd();
        }else{
            AdLogger.info("AppBack广告无缓存");
            adManager.addAdListener(this);
            adManager.loadAd(location);
            // The configured timeout is in seconds, so it is converted to milliseconds: for
            // example, 5 gives a 5000 ms delay.
            handler.sendEmptyMessageDelayed(0, AdConfig2.getInstance(this).getTimeout()*1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        adManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause(this);
    }

    @Override
    protected void onStop() {
        adManager.onStop(this);
        super.onStop();
    }

    /**
     * Left empty, so the back key is ignored and the screen ends only through showAd.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        adManager.onDestroy(this);
        // A pending timeout must not show an ad for a screen that is gone.
        handler.removeMessages(0);
        super.onDestroy();
        adManager.removeAdListener(this);
    }

    /**
     * Every path ends here, and the screen is finished right after ADManager is asked to show the
     * ad.
     */
    private void showAd(){
        adManager.showAppBackAdWithoutLoading(location);
        finish();
    }

    @Override
    public void onAdLoaded(AdPlatform platform, AdKind kind, String location, String strategyName) {
        // Other ad kinds and locations loading at the same time must not end this screen.
        if(kind!=AdKind.app_back || !TextUtils.equals(location, this.location))return;
        synchronized (AppBackLoadingActivity.class){
            // The flag check and the removal of the pending timeout happen under the same lock the
            // handler uses to set the flag.
            if (!isTimeout) {
                handler.removeMessages(0);
                showAd();
            }
        }
    }

    @Override
    public void onAdLoadFailed(AdPlatform platform, AdKind kind, String location, String strategyName, int errCode, String errMsg) {

    }

    @Override
    public void onAdDisplayed(AdPlatform platform, AdKind kind, String location, String strategyName) {

    }

    @Override
    public void onAdDisplayFailed(AdPlatform platform, AdKind kind, String location, String strategyName, int errCode, String errMsg) {

    }

    @Override
    public void onAdClicked(AdPlatform platform, AdKind kind, String location, String strategyName) {

    }

    @Override
    public void onAdClosed(AdPlatform platform, AdKind kind, String location, String strategyName) {

    }

    /**
     * Passes the location in the "location" extra. If startActivity throws, for example because
     * the activity is not declared, it returns false instead.
     */
    public static boolean show(Activity activity, String location){
        try {
            Intent intent = new Intent(activity, AppBackLoadingActivity.class);
            intent.putExtra("location", location);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
