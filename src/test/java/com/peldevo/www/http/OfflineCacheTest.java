/*
 * Checks that analytics posts made while the collection server is down are kept in the local FTDDB
 * table and replayed once a post succeeds. Posting and caching run off the test thread, so every
 * row check goes through awaitRows. A CollectionServer is started partway through, so the posts
 * after that point succeed and trigger the replay. Rows come back in insertion order, with the
 * failed initsdk first and the six custom events after it.
 */
package com.peldevo.www.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.peldevo.www.PELDEVO;
import com.peldevo.www.db.FTDDBDataModel;
import com.peldevo.www.db.FTDDBUtil;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collection.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    /**
     * Reads the table every 100 ms, for at most 200 tries (about 20 s), until it holds exactly
     * count rows. On timeout it returns the last read, so the caller's size assertion reports the
     * real count.
     */
    private static List<FTDDBDataModel> awaitRows(int count) throws InterruptedException {
        List<FTDDBDataModel> rows = FTDDBUtil.getInstance().selectData();
        for (int i = 0; i < 200 && rows.size() != count; i++) {
            Thread.sleep(100);
            rows = FTDDBUtil.getInstance().selectData();
        }
        return rows;
    }

    @Test
    public void failedPostsAreCachedAndReplayedFiveAtATime() throws Exception {
        assertEquals(1, awaitRows(1).size()); // the server is down: initsdk failed and was kept
        // each post fails and its body is kept, marked as sent late
        for (int i = 1; i <= 6; i++) {
            PELDEVO.getApi().logCustomEvent("offline", "" + i, null);
        }
        List<FTDDBDataModel> rows = awaitRows(7);
        assertEquals(7, rows.size()); // initsdk and the six events
        JSONObject cached = new JSONObject(rows.get(6).getBody());
        assertEquals("customevent", cached.getString("action"));
        assertEquals("1", cached.getString("datastate"));
        // Keeps the id of the oldest cached custom event, which should be the one left behind
        // after the newest five are replayed.
        String oldest = new JSONObject(rows.get(1).getBody()).getString("id");

        CollectionServer server = CollectionServer.start("wordguess", "wg-collect-key", "avst");
        try {
            // a success replays the newest five cached bodies and deletes them
            PELDEVO.getApi().logEventCompletedTutorial(true, null);
            rows = awaitRows(2);
            assertEquals(2, rows.size());
            assertEquals("initsdk", new JSONObject(rows.get(0).getBody()).getString("action"));
            assertEquals(oldest, new JSONObject(rows.get(1).getBody()).getString("id"));
            assertEquals("1", server.await("customevent", 5, 10000).getString("datastate"));

            // This second success replays what is left, initsdk and the oldest event, so the table
            // empties and the server receives initsdk.
            PELDEVO.getApi().logEventCompletedTutorial(false, null);
            assertEquals(0, awaitRows(0).size());
            assertNotNull(server.await("initsdk", 1, 10000));
        } finally {
            server.stop();
        }
    }
}
