/*
 * Checks the HTTP layer's clock-skew correction and header signing. The first test sets
 * FTDHttpAgency.timeDif to −1000 and sends one event. It then checks that the offset ends within 5
 * of zero and is saved under "timeDif" in shared preferences, that the event arrives exactly once,
 * and that no DB row still holds it. The second test reinitializes with sign way "tx s a" and
 * checks that the sign header is MD5 of time, key and app id, while the key never appears in the
 * log.
 */
package com.peldevo.www.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldevo.www.PELDEVO;
import com.peldevo.www.db.FTDDBDataModel;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;
import com.peldevo.www.utils.MD5Util;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import collection.CollectionServer;

@RunWith(RobolectricTestRunner.class)
public class FTDHttpAgencyTest {

    @Test
    public void skewedClockIsCorrectedAndResentAtOnce() throws Exception {
        // Started per test here and stopped in finally.
        CollectionServer server = CollectionServer.start("wordguess", "wg-collect-key", "avst");
        try {
            // Waits for the startup initsdk request before changing the offset.
            server.await("initsdk", 1, 10000);
            FTDHttpAgency.timeDif = -1000; // the device clock is 1000 s behind the server's
            PELDEVO.getApi().logCustomEvent("skew", "1", null);
            assertNotNull(server.await("customevent", 1, 10000));
            // After one exchange the offset is back within 5 of zero, and the same value is
            // persisted.
            assertTrue(Math.abs(FTDHttpAgency.timeDif) < 5);
            assertEquals(FTDHttpAgency.timeDif, PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference("timeDif", 0L));
            // A second copy within one second would mean the event was sent twice.
            assertNull(server.await("customevent", 2, 1000));
            // No stored row carries the event, so nothing was left waiting for a retry.
            for (FTDDBDataModel row : FTDDBUtil.getInstance().selectData()) {
                assertFalse(row.getBody().contains("skew"));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void signFollowsTheSignWay() {
        PELDEVOLogical.init(PELDEVOLogical.appContext, "wordguess", "wg-collect-key", "tx s a");
        // Debug logging is switched on so that header building writes log lines for the check
        // below to scan.
        LogUtil.setDebug(true);
        Map<String, String> header = HttpServiceHeader.getInstance().getHeader();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("wg-collect-key")); // the key is signed, never logged
        }
        // With sign way "tx s a" the signed string is time, then key, then app id. For a time
        // value T that is MD5(T + key + "wordguess").
        assertEquals(MD5Util.toMD5(header.get("time") + "wg-collect-key" + "wordguess"), header.get("sign"));
        assertEquals("wordguess", header.get("appid"));
        assertEquals("1.1.2", header.get("ver"));
    }
}
