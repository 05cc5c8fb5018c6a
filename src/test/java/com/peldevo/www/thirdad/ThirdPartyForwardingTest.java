/*
 * Checks that PELDEVO API events are forwarded to the Adjust and AppsFlyer SDKs with the keys from
 * ad_event.json, that attribution reaches the server and the listener, and that an install
 * referrer reaches both SDKs. One CollectionServer runs for the whole class, so posts made during
 * SDK start-up and in each test are received. The assertions read the state the SDK classes
 * record, such as trackedEvents, eventNames, eventValues and referrer, directly.
 */
package com.peldevo.www.thirdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustReferrerReceiver;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.SingleInstallBroadcastReceiver;
import com.peldevo.www.PELDEVO;
import com.peldevo.www.api.FTAttributionListener;
import com.peldevo.www.logical.PELDEVOLogical;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import collection.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyForwardingTest {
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
    public void eventsAndAttributionReachAdjustAndAppsFlyer() throws Exception {
        // ad_event.json's keys start both SDKs
        assertEquals("wg-adjust-app", Adjust.config.appToken);
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, Adjust.config.environment);
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        assertEquals("wg-af-devkey", appsFlyer.devKey);

        PELDEVO.getApi().logEventLogin("google", new HashMap<>(Collections.singletonMap("uid", "u1")));
        PELDEVO.getApi().logEventRegist("mail", new HashMap<String, String>());
        // The 499 argument is expected at both SDKs as 4.99 revenue in USD, not in the CNY passed
        // here.
        PELDEVO.getApi().logEventPurchase("gp", "coins_100", "100 coins", 499, 3500, "CNY", null);
        List<String> tokens = new ArrayList<>();
        for (AdjustEvent event : Adjust.trackedEvents) {
            tokens.add(event.eventToken);
        }
        // Each API event maps to its own Adjust token, in call order, and only the login carries
        // the uid callback parameter from its map.
        assertEquals("[wg-adjust-login, wg-adjust-regist, wg-adjust-revenue]", tokens.toString());
        assertEquals("u1", Adjust.trackedEvents.get(0).callbackParameters.get("uid"));
        assertEquals(4.99, Adjust.trackedEvents.get(2).revenue, 1e-9);
        assertEquals("USD", Adjust.trackedEvents.get(2).currency);
        // AppsFlyer gets the standard names af_login and af_purchase, but registration keeps the
        // plain name regist; the login's values carry its channel.
        assertEquals("[af_login, regist, af_purchase]", appsFlyer.eventNames.toString());
        assertEquals("google", appsFlyer.eventValues.get(0).get("channel"));
        Map<String, Object> purchase = appsFlyer.eventValues.get(2);
        assertEquals(4.99, (Double) purchase.get("af_revenue"), 1e-9);
        assertEquals("coins_100", purchase.get("af_content_id"));
        assertEquals("USD", purchase.get("af_currency"));

        // AppsFlyer's conversion data is reported once; Adjust's later attribution is skipped
        final List<String> channels = new ArrayList<>();
        PELDEVO.getApi().setOnAttributeListener(new FTAttributionListener() {
            @Override
            public void onAttributionChanged(String channel, String attributionJson) {
                channels.add(channel);
            }
        });
        // Idling the main looper delivers the queued callbacks, so the listener set just above
        // receives the pending AppsFlyer conversion data.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject attribution = server.await("sendagentattribute", 1, 10000);
        assertEquals("appsflyer", attribution.getString("channel"));
        assertTrue(attribution.getJSONObject("attributiondata").getJSONObject("attribution").has("af_status"));
        // Waits up to about 10 s until the sendagentattribute preference is non-empty. The test
        // treats that as the sign that the AppsFlyer attribution was recorded, and only then
        // starts an activity.
        for (int i = 0; i < 100 && "".equals(PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("sendagentattribute", "")); i++) {
            Thread.sleep(100);
        }
        // Starting an activity and idling again lets Adjust report attribution. The listener then
        // records adjust, but the server must not receive a second sendagentattribute within 1.5
        // s.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[appsflyer, adjust]", channels.toString());
        assertNull(server.await("sendagentattribute", 2, 1500));
    }

    @Test
    public void installReferrerReachesBothSdks() {
        // Broadcasts a Play Store install referrer; once the main looper runs, both SDK receivers
        // must hold the same referrer string.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=words");
        RuntimeEnvironment.getApplication().sendBroadcast(referrer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=words", AdjustReferrerReceiver.referrer);
        assertEquals("utm_source=words", SingleInstallBroadcastReceiver.referrer);
    }
}
