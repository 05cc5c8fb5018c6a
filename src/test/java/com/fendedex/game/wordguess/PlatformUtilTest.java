/*
 * Checks the static PlatformUtil bridge against a Robolectric-built MainActivity. The test first
 * asserts that setup registers this activity as UnityPlayer.currentActivity. It then changes
 * shadow state (connectivity, settings, telephony, locale, Build fields) between bridge calls and
 * asserts that each answer follows the change. The second test reads back the intents the bridge
 * fires, in order, through getNextStartedActivity, which hands each one out only once.
 */
package com.fendedex.game.wordguess;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilTest {
    private MainActivity activity;

    @Before
    public void startLauncher() {
        // setup() drives the activity through create, start and resume, so the bridge sees a live
        // activity. A fresh one is built per test, which matters because restartApplication
        // finishes it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bridgeAnswersWhatTheDeviceGives() {
        // The launcher registering itself is the precondition for every bridge call below.
        assertSame(activity, UnityPlayer.currentActivity);
        PlatformUtil.sendUnityEvent("OnA", "m");
        PlatformUtil.sendUnityEvent("OnB", null);
        // Events go through only while an activity is registered. The null message is sent as "",
        // and "OnC", sent with no current activity, is dropped, so two messages are recorded, not
        // three.
        UnityPlayer.currentActivity = null;
        PlatformUtil.sendUnityEvent("OnC", "dropped");
        // Restores the activity so the remaining bridge calls have one to work through.
        UnityPlayer.currentActivity = activity;
        assertEquals(2, UnityPlayer.messages.size());
        // Each message is addressed to the "PlatformEvents" object, with the event name as the
        // method and the message as its argument.
        assertArrayEquals(new String[]{"PlatformEvents", "OnA", "m"}, UnityPlayer.messages.get(0));
        assertArrayEquals(new String[]{"PlatformEvents", "OnB", ""}, UnityPlayer.messages.get(1));

        assertTrue(PlatformUtil.isNetEnable());
        // A null active network must read as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(PlatformUtil.isNetEnable());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", PlatformUtil.getAndroidID());
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("358100");
        assertEquals("358100", PlatformUtil.getImeiData());
        // Without the read-phone-state permission, getImeiData returns "" rather than throwing.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("", PlatformUtil.getImeiData());
        // Compared with the value read straight from the client, so the assert holds whatever id
        // the shadow returns.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), PlatformUtil.getAdvertisingId());
        Locale.setDefault(Locale.CANADA);
        // getCountry follows the default locale's country, so CANADA gives "CA".
        assertEquals("CA", PlatformUtil.getCountry());

        String id = PlatformUtil.getUniquePsuedoID();
        // The pseudo-ID is stable across calls, and it is derived from Build fields: changing
        // BOARD alone changes it.
        assertEquals(id, PlatformUtil.getUniquePsuedoID());
        ReflectionHelpers.setStaticField(Build.class, "BOARD", Build.BOARD + "x");
        assertNotEquals(id, PlatformUtil.getUniquePsuedoID());

        PlatformUtil.clickNotificationID = 7;
        PlatformUtil.clickNotificationType = "daily";
        assertEquals(7, PlatformUtil.getClickNotificationId());
        assertEquals("daily", PlatformUtil.getClickNotificationType());
        // The getters consume their value. The first read returns 7 and "daily", the second
        // returns 0 and null, so a notification click is reported only once.
        assertEquals(0, PlatformUtil.getClickNotificationId());
        assertNull(PlatformUtil.getClickNotificationType());
    }

    @Test
    public void bridgeStartsIntents() throws Exception {
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        File image = new File(activity.getCacheDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        PlatformUtil.shareTextPicture("hi", image.getPath());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("hi", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the bytes back through the resolver proves the content URI maps to the written
        // file. The grant flag is what lets the receiving app do the same.
        assertArrayEquals(new byte[]{1, 2, 3}, activity.getContentResolver().openInputStream(uri).readAllBytes());
        PlatformUtil.shareTextPicture("hi", null);
        // A null image path still shares the text, only without a stream extra.
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra(Intent.EXTRA_STREAM));

        PlatformUtil.sendEmail("Feedback", "body", "help@example.com");
        // sendEmail starts a chooser, and the mail intent itself is carried in the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@example.com", mail.getDataString());
        // The subject is built as the given subject, the app label, versionName(versionCode),
        // model and OS release. For version 1.1.2 with code 3 that gives "Feedback Words 1.1.2(3)
        // " followed by the device fields.
        assertEquals("Feedback Words 1.1.2(3) " + Build.MODEL + " " + Build.VERSION.RELEASE,
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("body", mail.getStringExtra(Intent.EXTRA_TEXT));

        // The app's own package always counts as installed, and an unknown one as not.
        assertTrue(PlatformUtil.isApkInstalled(activity.getPackageName()));
        assertFalse(PlatformUtil.isApkInstalled("com.example.missing"));

        PlatformUtil.restartApplication();
        assertTrue(activity.isFinishing());
        // The process kill comes asynchronously, so this polls up to 100 × 50 ms = 5 s for it.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The share and mail intents were already consumed above, so the next started activity is
        // the relaunch: MainActivity with CLEAR_TOP.
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
