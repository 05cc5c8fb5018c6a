/*
 * Sends the system TIME_SET broadcast to the application and checks that its receiver writes one
 * "User Time Set" entry to the Crashlytics log and reports an Answers event with the same name.
 */
package com.fendedex.game.wordguess;

import android.content.Intent;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeChangeReceiverTest {

    @Test
    public void timeSetLogsTheFabricEvent() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.TIME_SET"));
        // Broadcasts are delivered through the main looper, so idling it runs the receiver before
        // the asserts read the logs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("User Time Set"), Crashlytics.logs);
        assertEquals("User Time Set", Answers.getInstance().events.get(0).name);
    }
}
