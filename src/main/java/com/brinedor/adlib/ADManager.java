/*
 * Kept as one lazy instance whose state every call shares: the application context, which also
 * marks whether set-up has run; the activity last created or resumed, on which interstitials are
 * shown; and the managers list, filled only during set-up. Each lifecycle call goes to the
 * managers in the order they were made. isReady, loadAd and showAppBackAdWithoutLoading read the
 * lists that AdListProvider builds in the first onCreate.
 */
package com.brinedor.adlib;

import android.app.Activity;
import android.content.Context;

import com.brinedor.adlib.common.AdListener;
import com.brinedor.adlib.model.AdObject;
import com.brinedor.adlib.platforms.AdPlatform;
import com.brinedor.adlib.platforms.PlatformManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdConfig2;
import unnamed.AdListProvider;
import unnamed.InterstitialAd2;
import unnamed.ManagerFactory;

/**
 * 广告库入口: the first onCreate of the app reads the ad config, makes a manager for each platform
 * it names and loads every location's ads; the activity lifecycle goes on to the managers, and
 * every ad event to the listeners added here.
 */
public class ADManager {
    private static final String VERSION = "1.0.0";
    private static ADManager instance = null;

    /**
     * Copy-on-write, so a listener can be added or removed while events are being delivered
     * without disturbing a loop in progress. getAdListeners returns this live list.
     */
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();
    private final List<PlatformManager> managers = new ArrayList<>();
    private Context context = null;
    private Activity activity = null;

    public static synchronized ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public String getVersion() {
        return VERSION;
    }

    public Context getContext() {
        return context;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        // Only the first call sees a different value, because context starts null and every
        // activity of the app returns the same application context.
        boolean first = context != activity.getApplicationContext();
        Map<AdPlatform, PlatformManager> platformManagers = new HashMap<>();
        if (first) {
            context = activity.getApplicationContext();
            // The image loader is process-wide, so it is set up here only if nothing else has done
            // so.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
            }
            managers.clear();
            for (AdPlatform platform : AdConfig2.getInstance(context).getPlatforms()) {
                PlatformManager manager = ManagerFactory.createManager(platform);
                // When the factory cannot build a platform it returns null, and that platform is
                // left out of both the list and the map.
                if (manager != null) {
                    managers.add(manager);
                    platformManagers.put(platform, manager);
                }
            }
        }
        // On the first call this runs before the ad lists are built, so each manager has its
        // context and its SDK init done before any ad is loaded.
        for (PlatformManager manager : managers) {
            manager.onCreate(activity);
        }
        if (first) {
            AdConfig2 config = AdConfig2.getInstance(context);
            AdListProvider.build(config.getLocations(), platformManagers);
            // With ads disabled the lists are still built, but nothing is loaded up front.
            if (config.isAdEnable()) {
                for (String location : AdListProvider.getLocations()) {
                    loadAd(location);
                }
            }
        }
    }

    public void onStart(Activity activity) {
        for (PlatformManager manager : managers) {
            manager.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        this.activity = activity;
        for (PlatformManager manager : managers) {
            manager.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (PlatformManager manager : managers) {
            manager.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (PlatformManager manager : managers) {
            manager.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (PlatformManager manager : managers) {
            manager.onDestroy(activity);
        }
        // Only the held activity is cleared, so destroying an older activity after a newer one has
        // resumed keeps the newer one.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /**
     * 位置是否有可展示的广告
     */
    public boolean isReady(String location) {
        // Returns true at the first ad that is both loaded and under its show cap; an empty list
        // gives false.
        for (AdObject ad : AdListProvider.getAds(location)) {
            if (ad.isValid() && ad.isCanShow()) {
                return true;
            }
        }
        return false;
    }

    public void addAdListener(AdListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdListener(AdListener listener) {
        listeners.remove(listener);
    }

    public List<AdListener> getAdListeners() {
        return listeners;
    }

    /**
     * 加载位置的所有广告
     */
    public void loadAd(String location) {
        for (AdObject ad : AdListProvider.getAds(location)) {
            ad.load();
        }
    }

    /**
     * Shows the location's first interstitial that is ready, loading nothing.
     *
     * @return whether one was shown
     */
    public boolean showAppBackAdWithoutLoading(String location) {
        for (InterstitialAd2 ad : AdListProvider.getInterstitialAds(location)) {
            // Falls back to the application context when no activity is held, and stops at the
            // first ad whose show returns true.
            if (ad.show(activity != null ? activity : context)) {
                return true;
            }
        }
        return false;
    }
}
