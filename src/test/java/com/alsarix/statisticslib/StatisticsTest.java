/*
 * Launches MainActivity under Robolectric and checks that its startup brings up the analytics.
 * That means Crashlytics first among Fabric's kits, an active Flurry session, and Firebase topic
 * subscriptions for the package and its language. It also checks a token poll that logs exactly
 * once.
 */
package com.alsarix.statisticslib;

import com.crashlytics.android.Crashlytics;
import com.fendedex.game.wordguess.MainActivity;
import com.flurry.android.FlurryAgent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void launcherStartsTheAnalytics() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String pkg = controller.get().getPackageName();

        assertTrue(Fabric.kits.get(0) instanceof Crashlytics);
        assertTrue(FlurryAgent.isSessionActive());
        // Two topics in this order: the package name, then the package with -in- and the default
        // locale's language, e.g. ending in -in-en for English.
        assertEquals(Arrays.asList(pkg, pkg + "-in-" + Locale.getDefault().getLanguage()),
                FirebaseMessaging.getInstance().topics);

        // the first poll finds no token yet, the next one logs it, and polling stops
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ShadowLog.getLogsForTag("firebase").isEmpty());
        // At 20 seconds exactly one token line exists, so the poll that found the token did not
        // log it again.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("firebase");
        assertEquals(1, logs.size());
        assertEquals("firebase-token: " + FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);

        // Flurry 12 keeps an activity's session itself: onStart/onStop must just not throw
        controller.pause().stop().start().resume();
    }
}
