/*
 * Replaces QueuedWork's sWork list with one that keeps its items in the wrapped original list,
 * guarded by the shared static LOCK. On the main thread, clear and clone leave the items alone:
 * clear sends a what-1 message to Router.sHandlerForQueuedWork instead, and clone returns an empty
 * list. Off the main thread, both act on the original list under the lock.
 */
package plugin.hooks.queue;

import app.sdk.internal.work.Router;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.LinkedList;

/**
 * description: 代理sWork
 */
public class ProxyWorkList<E> extends LinkedList<E> {
    public LinkedList<Runnable> works;

    public static final Object LOCK = new Object();

    public ProxyWorkList(LinkedList<Runnable> originList) {
        works = originList;
    }

    @Override
    public boolean add(E e) {
        synchronized (LOCK) {
            return works.add((Runnable) e);
        }
    }

    @Override
    public void clear() {
        // On the main thread, post MSG_RUN to the QueuedWork handler instead of clearing
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (Router.sHandlerForQueuedWork == null) {
                return;
            }
            // Posting is skipped only when the QueuedWork handler already holds a message whose
            // what is 1.
            boolean hasMessages = Router.sHandlerForQueuedWork.hasMessages(1);
            if (!hasMessages) {
                Log.d("LinkedListForWorks", "Handler in QueuedWork has no MSG_RUN message,so we send one.");
                Message msg = Message.obtain(Router.sHandlerForQueuedWork);
                msg.what = 1;
                // The message is sent from a runnable posted to a main-thread Handler, so it
                // reaches the QueuedWork handler only after the current main-thread work finishes.
                new Handler().post(new MessageRunnable(msg));
            } else {
                Log.d("LinkedListForWorks", "Handler in QueuedWork has MSG_RUN message,no need to send one.");
            }
            return;
        }

        synchronized (LOCK) {
            works.clear();
        }
    }

    @Override
    public Object clone() {
        // Same as above
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Main-thread callers that iterate this copy find nothing to run, while the original
            // list keeps its items.
            return new LinkedList<Runnable>();
        }

        synchronized (LOCK) {
            return new LinkedList<Runnable>(works);
        }
    }
}
