/*
 * Runs the PELDEVO event API end to end against a CollectionServer. The test waits on server.await
 * for each action's request body and separately polls the HTTP callback until each action is
 * answered with 200, since sending happens off the test thread. It also checks that params maps
 * are cut to ten entries and that tags are trimmed and de-duplicated, with empty ones dropped. The
 * resulting tags appear both in the request's device block and in the local DB.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.base.FTHttpCallBack;
import com.peldevo.www.http.base.FTRequest;
import com.peldevo.www.http.base.FTResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collection.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class PELDEVOTest {
    private static CollectionServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole class, stopped in @AfterClass.
        server = CollectionServer.start("wordguess", "wg-collect-key", "avst");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eventsReachTheServerWithTheirFields() throws Exception {
        final CopyOnWriteArrayList<String> answered = new CopyOnWriteArrayList<>();
        // The callback runs off the test thread, hence the CopyOnWriteArrayList. Each response is
        // stored as "code action", with the action read from the request body.
        PELDEVO.getApi().setHttpCallback(new FTHttpCallBack() {
            @Override
            public void onResponse(int code, FTRequest request, FTResponse response, String tag) {
                try {
                    answered.add(code + " " + new JSONObject(request.getBody()).getString("action"));
                } catch (Exception e) {
                    // Rethrown unchecked because onResponse cannot throw a checked exception.
                    throw new RuntimeException(e);
                }
            }
        });
        Map<String, String> twelve = new HashMap<>();
        // Twelve entries, "a"→"va" through "l"→"vl", two over the ten-entry limit checked below.
        for (char c = 'l'; c >= 'a'; c--) {
            twelve.put("" + c, "v" + c);
        }
        // The duplicate, the empty tag and the spaces around " new " are dropped. The later "new"
        // adds nothing, so the stored list stays [vip, new].
        PELDEVO.getApi().setTags("vip", " new ", "", "vip");
        PELDEVO.getApi().setTags("new");
        PELDEVO.getApi().logEventLogin("google", twelve);
        PELDEVO.getApi().logEventRegist("facebook", new HashMap<String, String>());
        // A null params map is accepted. 99 is sent as usdprice and 700 as price.
        PELDEVO.getApi().logEventPurchase("gp", "coins_100", "100 coins", 99, 700, "CNY", null);
        PELDEVO.getApi().logEventCompletedTutorial(true, null);
        PELDEVO.getApi().logCustomEvent("level_up", "7", twelve);

        JSONObject login = server.await("tracklogin", 1, 10000);
        assertEquals("google", login.getString("channel"));
        JSONObject params = login.getJSONObject("params");
        assertEquals(10, params.length());
        assertEquals("va", params.getString("a"));
        // Ten of the twelve keys survive, here "a" through "j"; "k" and "l" are the ones left out.
        assertFalse(params.has("k") || params.has("l"));
        assertEquals("[vip, new]", login.getJSONObject("device").getString("tags"));
        assertEquals(Arrays.asList("vip", "new"), FTDDBUtil.getInstance().selectTags());

        assertEquals("facebook", server.await("trackregist", 1, 10000).getString("channel"));
        JSONObject purchase = server.await("trackrevenue", 1, 10000);
        assertEquals("coins_100", purchase.getString("itemid"));
        assertEquals("100 coins", purchase.getString("itemname"));
        assertEquals(99, purchase.getInt("usdprice"));
        assertEquals(700, purchase.getInt("price"));
        assertEquals("CNY", purchase.getString("currency"));
        assertTrue(server.await("tracktutorial", 1, 10000).getBoolean("issuccess"));
        JSONObject custom = server.await("customevent", 1, 10000);
        assertEquals("level_up", custom.getString("name"));
        assertEquals("7", custom.getString("id"));
        assertEquals(10, custom.getJSONObject("params").length());

        for (String action : Arrays.asList("tracklogin", "trackregist", "trackrevenue", "tracktutorial", "customevent")) {
            // Responses arrive asynchronously, so each action gets up to 50 × 100 ms = 5 s before
            // the assert.
            for (int i = 0; i < 50 && !answered.contains("200 " + action); i++) {
                Thread.sleep(100);
            }
            assertTrue(action, answered.contains("200 " + action));
        }
    }
}
