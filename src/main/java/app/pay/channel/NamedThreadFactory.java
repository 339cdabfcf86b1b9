/*
 * Creates threads named from a fixed prefix and a running number, and sets each thread's daemon
 * flag from the constructor.
 */
package app.pay.channel;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pay pool's threads "<prefix>-<n>"; daemon threads when asked.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private final boolean daemon;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix, boolean daemon) {
        this.prefix = prefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet runs before naming, so the first thread is "prefix-1", and concurrent
        // calls still get distinct numbers.
        Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
