/*
 * Runs its runnable in one of two ways chosen by the constructor: the unnamed form lowers the
 * thread's priority to 9 first, and the named form swallows any Throwable so the thread ends
 * quietly.
 */
package app.thread;

import android.os.Process;

public final class PriorityThread extends Thread {
    public final int priority;

    public PriorityThread(Runnable runnable) {
        super(runnable);
        this.priority = 0;
    }

    public PriorityThread(String name, Runnable runnable) {
        super(runnable, name);
        this.priority = 1;
    }

    @Override
    public final void run() {
        switch (this.priority) {
            case 0:
                // One step more favourable than background priority (10)
                Process.setThreadPriority(9);
                super.run();
                return;
            default:
                try {
                    super.run();
                    return;
                } catch (Throwable ignored) {
                    return;
                }
        }
    }
}
