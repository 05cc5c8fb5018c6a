/*
 * Acts as the app's Application. At creation it reads the SDK's appId, appKey and signWay from
 * manifest meta-data, optionally instantiates an attribution listener named there, and initialises
 * PELDEVOLogical. It then tracks foreground and background through a shared static flag. An
 * activity resume while the flag says background reports onResume through the proxy, and a
 * screen-off broadcast or a UI-hidden memory trim reports onPause. Both reports are skipped until
 * PELDEVOLogical.isInit is true.
 */
package com.peldevo.www.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldevo.www.PELDEVO;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.Util;

public class FTDApplication extends Application {

    private static String TAG = "FTDApplication";

    /**
     * Set by the constructor, so the instance the framework creates replaces any made earlier by
     * getInstance.
     */
    private static FTDApplication mFTDApplication;

    /**
     * 获取当前应用程序实例
     */
    public static FTDApplication getInstance() {
        // An instance made here is never attached by the framework, so it has no base context.
        if (mFTDApplication == null) {
            mFTDApplication = new FTDApplication();
        }
        return mFTDApplication;
    }

    public FTDApplication() {
        super();
        mFTDApplication = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    /******************************************************************
     *************** 前后台控制 *****************
     ******************************************************************/


    static BroadcastReceiver mScreenTurningOffReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        ftdOnCreate(this);
    }

    private void listenForForeground(final Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.i(TAG, "onActivityResumed");
                // The flag starts true, so the first resumed activity counts as entering the
                // foreground. Later resumes while moving between activities do nothing until a
                // background signal sets the flag again.
                if (isBackground) {
                    isBackground = false;
                    LogUtil.i(TAG, "应用进入前台");
                    notifyForeground(application);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void listenForScreenTurningOff(final Application application) {
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The receiver object is built once and reused. Registration is repeated on every
        // foreground transition and undone in notifyBackground, so the receiver is active only
        // while the app is in the foreground.
        if (mScreenTurningOffReceiver == null) {
            mScreenTurningOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Setting the flag here lets the next resumed activity report the return to
                    // the foreground. It also keeps a later UI-hidden trim from sending a second
                    // onPause.
                    isBackground = true;
                    LogUtil.i(TAG, "屏幕关闭");
                    notifyBackground(application);
                }
            };
        }
        application.registerReceiver(mScreenTurningOffReceiver, screenStateFilter);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ftdOnTrimMemory(level, this);
    }

    private static void notifyForeground(Application application) {
        // Before init nothing is registered or reported. The caller has already flipped
        // isBackground, so tracking still follows the app's state.
        if (!PELDEVOLogical.isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        listenForScreenTurningOff(application);
        PELDEVO.getApi().onResume();
    }

    private static void notifyBackground(Application application) {
        if (!PELDEVOLogical.isInit) {
            LogUtil.print("PeldeVo not init.");
            return;
        }
        // Unregistering a receiver that is not registered throws; the catch absorbs that.
        try {
            application.unregisterReceiver(mScreenTurningOffReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PELDEVO.getApi().onPause();
    }

    public boolean isBackground() {
        return isBackground;
    }

    /**
     * Static and shared by the resume callback, the screen-off receiver and onTrimMemory.
     */
    private static boolean isBackground = true;

    /************************************************************
     ************************************************************/


    private void ftdInit(Application application) {
        LogUtil.i(TAG, "attachBaseContext");
        String appId = Util.getAppStringMetaData(application, "PeldeVo_appId");
        String appKey = Util.getAppStringMetaData(application, "PeldeVo_appKey");
        String signWay = Util.getAppStringMetaData(application, "PeldeVo_signWay");
        // Init stops unless all three meta-data values are present; PELDEVOLogical.init is then
        // never called, so isInit stays false.
        if (TextUtils.isEmpty(appId)) {
            LogUtil.printe("PeldeVo appId is null,Please verify that the PeldeVo_appId meta-data is configured correctly on your AndroidManifest.xml.");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            LogUtil.printe("PeldeVo appId is null,Please verify that the PeldeVo_appKey meta-data is configured correctly on your AndroidManifest.xml.");
            return;
        }
        if (TextUtils.isEmpty(signWay)) {
            LogUtil.printe("PeldeVo appId is null,Please verify that the PeldeVo_signWay meta-data is configured correctly on your AndroidManifest.xml.");
            return;
        }

        // Optional meta-data naming a class to load reflectively. The class needs a public
        // no-argument constructor and must implement FTAttributionListener. Any failure is only
        // logged, so init continues without a listener.
        String attrlistenerClass = Util.getAppStringMetaData(application, "FTAttributionListener");
        if (!TextUtils.isEmpty(attrlistenerClass)) {
            // 通过反射创建归因监听实例
            try {
                PELDEVOLogical.mFTAttributionListener = (FTAttributionListener) Class.forName(attrlistenerClass).newInstance();
            } catch (Throwable e) {
                LogUtil.e("FTAttributionListener Error : " + attrlistenerClass);
                e.printStackTrace();
            }
        }

        // Runs after the listener is assigned, so the listener is already in place when
        // PELDEVOLogical.init starts.
        PELDEVOLogical.init(application, appId, appKey, signWay);

    }

    public void ftdOnCreate(Application application) {
        LogUtil.i(TAG, "onCreate");
        // Init comes before the lifecycle callbacks are registered, so isInit is already decided
        // when the first activity resumes.
        ftdInit(application);
        listenForForeground(application);
    }

    public void ftdOnTrimMemory(int level, Application application) {
        // TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI goes out of view, which
        // serves here as the background signal, unless the screen going off has already sent it.
        if (level == TRIM_MEMORY_UI_HIDDEN && !isBackground) {
            isBackground = true;
            LogUtil.i(TAG, "应用进入后台");
            notifyBackground(application);
        }
    }

}
