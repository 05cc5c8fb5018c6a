package com.fendedex.game.wordguess;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final List<String> runs = new ArrayList<>();

    /** Records its name, marked with "!" when not run on the main looper. */
    private Runnable named(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                runs.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "" : "!"));
            }
        };
    }

    /** Lets the timers tick until n runs were posted and run, then a while longer. */
    private void runUntil(int n) throws InterruptedException {
        // Polls for at most 100 × 50 ms = 5 s. The final 500 ms wait catches any extra run that
        // must not happen.
        for (int i = 0; i < 100 && runs.size() < n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void namedTaskRunsOncePerAdd() throws Exception {
        TaskQueue queue = new TaskQueue();
        queue.addTask("a", named("a1"), 100);
        runUntil(1);
        assertEquals(Arrays.asList("a1"), runs);

        // the name is taken: one more run of the first runnable
        queue.addTask("a", named("a2"), 100);
        runUntil(2);
        assertEquals(Arrays.asList("a1", "a1"), runs);

        // removed before its first tick: never runs; the name then makes a fresh task
        queue.addTask("b", named("b1"), 1000);
        queue.removeTask("b");
        // Sleeps past the 1000 ms delay, so a b1 that survived removal would show up at the next
        // idle.
        Thread.sleep(1500);
        queue.addTask("b", named("b2"), 100);
        runUntil(3);
        assertEquals(Arrays.asList("a1", "a1", "b2"), runs);
        // Removes both names so no timer is left running after the test.
        queue.removeTask("a");
        queue.removeTask("b");
    }
}
