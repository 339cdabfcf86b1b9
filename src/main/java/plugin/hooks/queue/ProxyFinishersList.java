/*
 * Stands in for QueuedWork's sFinishers list. add and remove go to the wrapped original list, and
 * poll always returns null. Other LinkedList methods act on this proxy's own contents, which are
 * separate from the original list.
 */
package plugin.hooks.queue;

import java.util.LinkedList;

/**
 * description: 代理sFinishers
 */
public class ProxyFinishersList<E> extends LinkedList<E> {
    public LinkedList<Runnable> list;

    public ProxyFinishersList(LinkedList<Runnable> originList) {
        this.list = originList;
    }

    @Override
    public E poll() {
        return null;
    }

    @Override
    public boolean add(E e) {
        return list.add((Runnable) e);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }
}
