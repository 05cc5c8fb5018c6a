/*
 * Checks FTDApplication's startup report and its online-time reports against a CollectionServer.
 * The first test reads the initsdk body sent at startup, then drives visibility changes. A resumed
 * activity posts "in", UI hidden or screen off posts "out", and a further hide while already out
 * posts nothing. The second test removes the PeldeVo_signWay meta-data and reruns ftdOnCreate. It
 * checks that init stops with a log line and no events are sent, and that lifecycle calls without
 * a handler or preferences return without error.
 */
package com.peldevo.www.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.peldevo.www.PELDEVO;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import collection.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class FTDApplicationTest {
    private static CollectionServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CollectionServer.start("wordguess", "wg-collect-key", "avst");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startPostsSignedInitAndOnlineTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // accepted by the server: appid, ver, time and sign headers checked there
        JSONObject init = server.await("initsdk", 1, 10000);
        // The init request is sent by application startup, before the test body runs, so await
        // only has to find the first one.
        assertNotNull(init);
        JSONObject device = init.getJSONObject("device");
        assertEquals("com.fendedex.game.wordguess", device.getString("packagename"));
        assertEquals("Words", device.getString("appname"));
        // Name "1.1.2" and code "3" are the app's own version, as also used in the feedback mail
        // subject.
        assertEquals("1.1.2", device.getString("appver"));
        assertEquals("3", device.getString("appvercode"));
        assertEquals("1.7.6", device.getString("sdkver"));
        // Compared with the client's own value, so the assert holds whatever id the shadow
        // returns.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), device.getString("gps_adid"));

        // online time: resumed "in", UI hidden "out", a return within 30 s sends no "in"
        PELDEVO.getApi().setOnlineTimeParams(Collections.singletonMap("level", "3"));
        // The two calls merge: both "level" and "stage" appear in the "in" params, so a later call
        // adds to earlier params.
        PELDEVO.getApi().setOnlineTimeParams(Collections.singletonMap("stage", "2"));
        // setup() resumes the activity, which produces the first "in" report.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        JSONObject in = server.await("getonlinetime", 1, 10000);
        assertEquals("in", in.getString("way"));
        // An "in" report carries "0" as outtime because the session has not ended yet.
        assertEquals("0", in.getString("outtime"));
        assertEquals("3", in.getJSONObject("params").getString("level"));
        assertEquals("2", in.getJSONObject("params").getString("stage"));

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        JSONObject out = server.await("getonlinetime", 2, 10000);
        assertEquals("out", out.getString("way"));
        // The "out" report pairs with the same intime, and its outtime is never earlier than that.
        assertEquals(in.getString("intime"), out.getString("intime"));
        assertTrue(Long.parseLong(out.getString("outtime")) >= Long.parseLong(out.getString("intime")));

        activity.pause().resume();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off broadcast is delivered through the main looper, so idling runs the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("out", server.await("getonlinetime", 3, 10000).getString("way"));
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN); // already out: no second "out"
        // A one-second wait that returns null shows no fourth report was sent.
        assertNull(server.await("getonlinetime", 4, 1000));
    }

    @Test
    public void missingMetaDataStopsInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Editing the shadow's package info means ftdOnCreate reads meta-data without the sign
        // way.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("PeldeVo_signWay");
        // Reset so ftdOnCreate runs init again, as on a fresh start.
        PELDEVOLogical.isInit = false;
        LogUtil.setDebug(true); // as in a new process, before ad_event.json is read
        ((FTDApplication) app).ftdOnCreate(app);

        assertFalse(PELDEVOLogical.isInit);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Combined with |= so any matching log line counts.
            logged |= item.msg.contains("PeldeVo_signWay meta-data is configured");
        }
        assertTrue(logged);
        PELDEVO.getApi().logEventLogin("google", null);
        // With init stopped, the login event never reaches the server.
        assertNull(server.await("tracklogin", 1, 1000));
        // as in a process where init was never reached: the lifecycle calls return quietly
        PELDEVOLogical.mDataProcessHandler = null;
        PELDEVOLogical.mSharedPreferencesHelper = null;
        // With both fields null these calls must return without throwing; reaching the end of the
        // test is the check.
        PELDEVO.getApi().setOnlineTimeParams(Collections.singletonMap("level", "3"));
        PELDEVO.getApi().onResume();
        PELDEVO.getApi().onPause();
    }
}
