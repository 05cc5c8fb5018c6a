/*
 * A TimerTask that owns its own Timer and, on each tick, posts its Runnable while it has credits,
 * spending one per run. It starts with one credit; start adds a credit, and stop clears them and
 * cancels the timer.
 */
package com.fendedex.game.wordguess;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

class Task extends TimerTask {
    int count;
    Timer timer;
    String name;
    Runnable task;
    long period;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so that thread needs one,
     * and the runnable runs there.
     */
    Handler handler = new Handler();

    public Task(String name, Runnable task, long period) {
        this.name = name;
        this.task = task;
        this.count = 1;
        this.period = period;

        timer = new Timer();

        timer.schedule(this, period, period);
    }

    public void start() {
        synchronized (this) {
            count += 1;
        }
    }

    public void stop() {
        synchronized (this) {
            count = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (count <= 0) {
                return;
            } else {
                count -= 1;
            }
        }

        handler.post(task);
    }
}
