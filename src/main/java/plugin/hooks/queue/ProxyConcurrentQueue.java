/*
 * Queue given to QueuedWork below O. add and remove forward to the wrapped original queue, while
 * poll always returns null and isEmpty always returns true. Any caller that polls or checks for
 * emptiness therefore sees no entries.
 */
package plugin.hooks.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * description: 代理ConcurrentLinkedQueue
 */
public class ProxyConcurrentQueue<E> extends ConcurrentLinkedQueue<E> {

    public ConcurrentLinkedQueue<Runnable> queue;

    public ProxyConcurrentQueue(ConcurrentLinkedQueue<Runnable> originConcurrentLinkedQueue) {
        this.queue = originConcurrentLinkedQueue;
    }

    @Override
    public E poll() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean add(E e) {
        return queue.add((Runnable) e);
    }

    @Override
    public boolean remove(Object o) {
        return queue.remove(o);
    }
}
