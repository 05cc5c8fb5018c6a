/*
 * Base for full-screen native-ad interstitials. show stores the ad and its display listener in
 * AdConfig2 under the subclass's class string, puts the ad's data JSON in the intent and starts
 * the activity. onCreate reads the pair back with the same key, so show must run first. The
 * subclass supplies a layout id and fills it in displayAdView, which initAdView re-runs on each
 * orientation change. The listener is told when the interstitial is displayed and, in onDestroy,
 * when it is dismissed, before the ad is unregistered and destroyed.
 */
package com.brinedor.adlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.nativead.NativeAdProxy;

import org.json.JSONObject;

import unnamed.AdConfig2;
import unnamed.AdLogger;

public abstract class BaseInterstitialActivity extends Activity {
    private NativeAdProxy ad = null;
    private NativeInterstitialAdDisplayListener displayListener = null;
    private FrameLayout container = null;
    private AdObject adObject = null;
    private boolean isCloseAfterClick = false;
    /**
     * Intent extra key carrying the ad's data JSON from show to onCreate.
     */
    protected static final String EXTRA_AD_JSON = "ad_object_json";

    public abstract void displayAdView(NativeAdProxy ad, int orientation);

    public abstract int getLayoutId();

    /**
     * Final, so subclasses hook in only through getLayoutId and displayAdView.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        container = new FrameLayout(this);
        // A bare FrameLayout is the content view, so initAdView can clear it and re-inflate the
        // subclass layout into it.
        setContentView(container);

        // The key is getClass().toString(), for example "class com.example.MyAd". It must equal
        // clazz.toString() from show, so the launched class has to be exactly the class that was
        // passed there.
        Pair<NativeAdProxy, NativeInterstitialAdDisplayListener> pair = AdConfig2.getInstance(getApplicationContext()).getPair(this.getClass().toString());
        if(pair!=null){
            ad = pair.first;
            displayListener = pair.second;
        }

        // With no stored pair, or a pair whose ad is null, the screen finishes before any view is
        // built. If a listener was stored, onDestroy still calls onInterstitialDismissed with a
        // null ad.
        if(ad==null){
            AdLogger.error("native ad is null when show interstitial");
            finish();
            return;
        }

        String adObjectJson = getIntent().getStringExtra(EXTRA_AD_JSON);
        if(adObjectJson!=null){
            // getExtensionJSON reads from this copy, rebuilt from the intent's JSON, not from the
            // proxy's own object.
            adObject = new AdObject(null, adObjectJson, "");
        }

        initAdView(ad, getResources().getConfiguration().orientation);

        if(displayListener!=null){
            displayListener.onInterstitialDisplayed(ad);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The close-after-click rule is checked on resume, that is, when the user comes back after
        // a click took them elsewhere.
        if(isCloseAfterClick && ad!=null && ad.isClicked()){
            finish();
        }
    }

    /**
     * This runs only when the activity declares configChanges in the manifest; otherwise Android
     * recreates it and onCreate runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initAdView(ad, newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        // The listener is notified before the ad is destroyed, so it still receives a live proxy.
        if(displayListener!=null){
            displayListener.onInterstitialDismissed(ad);
        }
        if(ad!=null){
            ad.unregisterView();
            ad.destroyAd();
            ad = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化广告View，横竖屏切换会调用
     */
    private void initAdView(NativeAdProxy ad, int orientation){
        // Unregisters the views bound on the previous call before they are removed from the
        // container.
        ad.unregisterView();
        try {
            container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // attachToRoot is true, so the subclass layout goes straight into the container that
        // displayAdView then fills.
        LayoutInflater.from(this).inflate(getLayoutId(), container, true);
        displayAdView(ad, orientation);
    }

    protected AdObject getAdObject(){
        return adObject;
    }

    /**
     * 提供给子类获取广告的扩展字段
     */
    protected JSONObject getExtensionJSON(){
        return adObject!=null?adObject.getExtensionJson():null;
    }

    /**
     * 设置点击广告之后是否关闭插屏
     */
    protected void setCloseAfterClick(boolean closeAfterClick){
        isCloseAfterClick = closeAfterClick;
    }

    /**
     * 判断插屏对应的广告是否被点击过
     */
    protected boolean isAdClicked(){
        return ad!=null && ad.isClicked();
    }

    /**
     * 展示插屏界面
     */
    public static boolean show(Context context, Class<? extends BaseInterstitialActivity> clazz, NativeAdProxy ad, NativeInterstitialAdDisplayListener displayListener){
        // Returns false with nothing stored when any argument is null.
        if(context==null || ad==null || clazz==null){
            return false;
        }
        AdConfig2.getInstance(context.getApplicationContext()).put(clazz.toString(), ad, displayListener);
        Intent intent = new Intent(context, clazz);
        // The ad's getAdObject() must not be null here.
        intent.putExtra(EXTRA_AD_JSON, ad.getAdObject().getDataJson());
        context.startActivity(intent);
        return true;
    }
}
