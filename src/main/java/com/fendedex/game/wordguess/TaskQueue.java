/*
 * Keeps one Task per name; adding an existing name adds a run to it rather than a new timer.
 * Removing stops the task and forgets the name.
 */
package com.fendedex.game.wordguess;

import java.util.HashMap;
import java.util.Map;

class TaskQueue {
    private Map<String, Task> tasks = new HashMap<String, Task>();

    public synchronized void addTask(String name, Runnable task, long period) {
        Task t = this.tasks.get(name);
        if (t == null) {
            t = new Task(name, task, period);
            this.tasks.put(name, t);
        } else {
            t.start();
        }
    }

    public synchronized void removeTask(String name) {
        Task t = this.tasks.get(name);
        if (t != null) {
            t.stop();
            this.tasks.remove(name);
        }
    }

}
