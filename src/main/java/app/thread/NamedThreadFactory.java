/*
 * Creates threads through a wrapped factory, wrapping each runnable first and naming each thread
 * from a fixed prefix, this factory's name and a running counter.
 */
package app.thread;

import com.google.android.gms.internal.play_billing.i0_2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final boolean daemon;
    public final ExceptionLogger exceptionLogger;
    public final String name;
    public final AtomicInteger threadCount = new AtomicInteger();
    public final ThreadFactory threadFactory;

    public NamedThreadFactory(DefaultThreadFactory threadFactory, String name, boolean daemon) {
        this.threadFactory = threadFactory;
        this.name = name;
        this.exceptionLogger = ExceptionLogger.INSTANCE;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        i0_2 wrapped = new i0_2(this, runnable, 21, false);

        Thread newThread = this.threadFactory.newThread(wrapped);
        // A null name becomes the text null.
        String factoryName = String.valueOf(this.name);
        StringBuilder stringBuilder = new StringBuilder("glide-");
        stringBuilder.append(factoryName);
        stringBuilder.append("-thread-");
        // The counter starts at 0 and is atomic, so concurrent calls get distinct numbers; the
        // third thread of a factory named disk ends in disk-thread-2.
        stringBuilder.append(this.threadCount.getAndIncrement());
        newThread.setName(stringBuilder.toString());
        return newThread;
    }
}
