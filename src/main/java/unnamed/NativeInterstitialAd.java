/*
 * Interstitial that shows a native ad in an activity. doShow takes an ad from the
 * NativeAdController task and chooses the activity class from the extension JSON, then the
 * config's per-platform class, then the class given to the constructor. It launches that class
 * through InterstitialAdActivity.show with this object as the display listener, and on dismiss the
 * listener resets the task.
 */
package unnamed;

import android.content.Context;

import com.brinedor.adlib.common.NativeInterstitialAdDisplayListener;
import com.brinedor.adlib.nativead.NativeAdProxy;
import com.brinedor.adlib.platforms.PlatformManager;
import com.brinedor.adlib.ui.BaseInterstitialActivity;
import com.brinedor.adlib.ui.InterstitialAdActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生插屏
 */
public class NativeInterstitialAd extends InterstitialAd2 implements NativeInterstitialAdDisplayListener {

    /**
     * Last-resort activity class, used only when neither the extension JSON nor the config names
     * one.
     */
    Class<? extends BaseInterstitialActivity> activityClass;

    public NativeInterstitialAd(PlatformManager manager, JSONObject adJson, String location,
                                Class<? extends BaseInterstitialActivity> adClass) {
        super(manager, adJson, location);
        activityClass = adClass;

    }

    /**
     * 获取原生广告对象
     *
     * @return
     */
    protected NativeAdProxy getNativeAd() {
        NativeAdProxy adProxy = null;
        try {
            NativeAdController nativeAdTask = (NativeAdController) getAdTask();
            // A skipped showing resets the task and returns null, so doShow reports not shown.
            if (isSkipShow()) {
                nativeAdTask.reset();
            } else {
                // This uses tryShowAd, while NativeBannerAd calls showAd on the same task type.
                adProxy = nativeAdTask.tryShowAd(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adProxy;
    }

    @Override
    public void onInterstitialDisplayed(NativeAdProxy nativeAd) {
    }

    @Override
    public void onInterstitialDismissed(NativeAdProxy nativeAd) {
        try {
            NativeAdController nativeAdTask = (NativeAdController) getAdTask();
            // The task is reset each time the activity reports that it closed.
            nativeAdTask.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean doShow(Context context) {
        boolean shown = false;
        try {
            NativeAdProxy adProxy = getNativeAd();
            // Without a native ad no activity is launched and false is returned.
            if (adProxy != null) {
                Class<? extends BaseInterstitialActivity> clazz = getActivityClass();
                if (clazz == null) {
                    clazz = AdConfig2.getInstance(getManager().getContext()).findInterstitialActivityClass(
                            getPlatform());
                }
                // Still null when no source names a class; that null is passed on to
                // InterstitialAdActivity.show.
                clazz = clazz == null ? activityClass : clazz;
                shown = InterstitialAdActivity.show(context, clazz, adProxy, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shown;
    }

    private Class<? extends BaseInterstitialActivity> getActivityClass() {
        Class<? extends BaseInterstitialActivity> clazz = null;
        JSONObject json = getExtensionJson();
        try {
            if (json != null) {
                JSONArray viewArray = getExtensionJson().getJSONArray("interstitial_activity");
                double range = 0;
                double ran = Math.random();
                JSONObject item = null;
                // Same weighted pick as the native banner view choice, with ran in [0, 1) tested
                // against running sums of probability. Probabilities summing to 0.7 leave a 30%
                // chance of no pick. The first hit ends the loop, and a class that is missing or
                // not a BaseInterstitialActivity gives null.
                for (int i = 0; i < viewArray.length(); i++) {
                    item = viewArray.getJSONObject(i);
                    range += item.getDouble("probability");

                    if (ran < range) {
                        Class<?> c = null;
                        try {
                            c = Class.forName(item.getString("class_name"));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (c != null && BaseInterstitialActivity.class.isAssignableFrom(c)) {
                            clazz = (Class<BaseInterstitialActivity>) c;
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return clazz;
    }
}
