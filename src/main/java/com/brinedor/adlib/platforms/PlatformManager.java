package com.brinedor.adlib.platforms;

import android.app.Activity;
import android.content.Context;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseAd;

/**
 * One ad platform: makes its ad tasks by kind, one per BaseAd key, and follows the activity
 * lifecycle. Made by ManagerFactory through a public no-argument constructor.
 */
public abstract class PlatformManager {
    private Context context = null;
    private Activity activity = null;
    /**
     * Keyed by platform, kind and id but not location, so entries in different locations share one
     * task.
     */
    private final Map<String, BaseAd> tasks = new HashMap<>();

    public abstract AdPlatform getAdPlatform();

    /**
     * 按类型创建广告任务
     *
     * @param kind task kind: banner, interstitial, video or native_ad
     * @return the task, or null when the platform has none of this kind
     */
    protected abstract BaseAd createAdTask(AdKind kind, AdObject ad);

    /**
     * One-time SDK set-up, with the first activity.
     */
    protected void init(Activity activity) {
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The task of this kind for the ad, shared by all ads with the same BaseAd key.
     *
     * @return the task, or null when the platform has none of this kind
     */
    public BaseAd getAdTask(AdKind kind, AdObject ad) {
        // Same key as BaseAd.getKey()
        String key = getAdPlatform().getName() + "_" + kind + "_" + ad.getId();
        // E.g. "admob_interstitial_123": the first ad makes and inits the task, and later ones are
        // added to it.
        BaseAd task = tasks.get(key);
        if (task != null) {
            task.addAd(ad);
        } else {
            task = createAdTask(kind, ad);
            // A null task is not cached, so the next call asks createAdTask again.
            if (task != null) {
                task.init();
                tasks.put(key, task);
            }
        }
        return task;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        // context doubles as the once-only flag: init runs with the first activity only, and later
        // ones just become current.
        if (context == null) {
            context = activity.getApplicationContext();
            init(activity);
        }
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Cleared only if it is the current one, so a newer activity that already resumed is kept.
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
