/*
 * Checks which analytics sinks each EventLogUtil form reaches and how it formats the event. The
 * Crashlytics, Answers and FirebaseAnalytics classes on the test classpath record each call in
 * public lists. sinks() reads and empties those lists between calls, so each assertion sees only
 * the last call's effect and index 0 is that call's entry. Local events are checked through
 * Robolectric's captured log instead.
 */
package com.alsarix.statisticslib;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.alsarix.statisticslib.EventLogUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EventLogUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Held as a reference to the recorded list, so clearing it here clears what Answers recorded.
     */
    private final List<CustomEvent> answers = Answers.getInstance().events;
    private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);
    private final Map<String, String> detail = Collections.singletonMap("a", "1");

    /** The sinks reached since the last call: c(rashlytics log), a(nswers), f(irebase); clears them. */
    private String sinks() {
        // Letters come in fixed c, a, f order: an event that reached only Crashlytics and Firebase
        // gives "cf".
        String s = (Crashlytics.logs.isEmpty() ? "" : "c") + (answers.isEmpty() ? "" : "a")
                + (firebase.names.isEmpty() ? "" : "f");
        Crashlytics.logs.clear();
        answers.clear();
        firebase.names.clear();
        // Params are cleared along with names, so get(0) refers to the next event's bundle.
        firebase.params.clear();
        return s;
    }

    @Before
    public void clearSinks() {
        // Clears anything recorded by earlier tests or by app startup.
        sinks();
    }

    @Test
    public void plainFormsReachEverySinkWithTheirAttributes() {
        EventLogUtil.logEvent(context, "k");
        assertEquals("k", Crashlytics.logs.get(0));
        // The key-only form sends Firebase no parameter bundle.
        assertNull(firebase.params.get(0));
        assertEquals("caf", sinks());

        EventLogUtil.logEvent(context, "k", "t", "v");
        assertEquals("k key=t value=v", Crashlytics.logs.get(0));
        assertEquals("v", answers.get(0).attributes.get("t"));
        assertEquals("v", firebase.params.get(0).getString("t"));
        assertEquals("caf", sinks());

        EventLogUtil.getInstance(context).logEvent("k", detail);
        // A map is written as the key followed by each entry in braces.
        assertEquals("k{key=a val=1}", Crashlytics.logs.get(0));
        assertEquals(detail, answers.get(0).attributes);
        assertEquals("1", firebase.params.get(0).getString("a"));
        assertEquals("caf", sinks());
    }

    @Test
    public void maskSelectsTheSinks() {
        // P_Fabric reaches Crashlytics and Answers, and P_Firebase only Firebase. P_Flurry,
        // P_Facebook and P_Appsflyer reach none of the recorded sinks, and zero reaches nothing.
        int[] masks = {0, P_Fabric, P_Flurry, P_Firebase, P_Fabric | P_Firebase, P_Facebook | P_Appsflyer};
        String[] reached = {"", "ca", "", "f", "caf", ""};
        for (int i = 0; i < masks.length; i++) {
            // Every mask is checked with all three event forms, and each form must reach the same
            // sinks.
            EventLogUtil.logEvent(context, masks[i], "k");
            assertEquals(reached[i], sinks());
            EventLogUtil.logEvent(context, masks[i], "k", "t", "v");
            assertEquals(reached[i], sinks());
            EventLogUtil.logEvent(context, masks[i], "k", detail);
            assertEquals(reached[i], sinks());
        }
    }

    @Test
    public void fabricExceptionLocalAndPaymentForms() {
        EventLogUtil.logFabricEvent("k");
        // Fabric forms reach the Crashlytics log and Answers but not Firebase.
        assertEquals("ca", sinks());
        EventLogUtil.logFabricEvent("k", "t", "v");
        assertEquals("v", answers.get(0).attributes.get("t"));
        assertEquals("ca", sinks());
        EventLogUtil.logFabricEvent("k", detail);
        assertEquals("k{key=a val=1}", Crashlytics.logs.get(0));
        assertEquals("ca", sinks());

        EventLogUtil.logException("boom");
        assertEquals("boom", Crashlytics.exceptions.get(0).getMessage());

        ShadowLog.clear();
        EventLogUtil.logLocalEvent("k");
        EventLogUtil.logLocalEvent("k", "t", "v");
        EventLogUtil.logLocalEvent("k", detail);
        // Local events reach no analytics sink, only logcat.
        assertEquals("", sinks());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventLogUtil");
        assertEquals(3, logs.size());
        // The lines are logged at INFO; the third is the map form.
        assertEquals(Log.INFO, logs.get(2).type);
        assertEquals("k key=t value=v", logs.get(1).msg);
        assertEquals("k{key=a val=1}", logs.get(2).msg);

        // the real Flurry SDK: the payment must only pass through without an error
        EventLogUtil.flurryLogPayment("coins", "order1", 1, 0.99, "USD", "tx1", detail);
    }
}
