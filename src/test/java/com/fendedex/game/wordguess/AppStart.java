package com.fendedex.game.wordguess;

import android.os.Looper;

import com.brinedor.adlib.ADManager;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import collection.CollectionServer;
import unnamed.AdListProvider;

/**
 * Starts the app as a device would (run with `mvn -q test -Dtest=AppStart`): the collection server
 * stand-in listens, the manifest's Application starts, the launcher is brought to resumed and the
 * main looper runs; then prints what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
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
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Setup only brings the launcher to resumed. Idling the main looper then runs what the
        // Application and the activity posted, up to 10 s of looper time.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Waits up to 10 s for each of the first online-time and device-attribute posts, because
        // they arrive after start rather than during setup.
        server.await("getonlinetime", 1, 10000);
        server.await("sendagentattribute", 1, 10000);
        System.out.println("==== what the app did ====");
        for (JSONObject body : server.accepted()) {
            System.out.println("collection server accepted: " + body.getString("action"));
        }
        System.out.println("Firebase topics: " + FirebaseMessaging.getInstance().topics);
        for (String location : AdListProvider.getLocations()) {
            System.out.println("ads ready at " + location + ": " + ADManager.getInstance().isReady(location));
        }
    }
}
