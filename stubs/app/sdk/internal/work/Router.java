package app.sdk.internal.work;

import android.os.Handler;

import java.util.LinkedList;

/**
 * Stand-in for the hook SDK's QueuedWork holder: the proxy work list installed in QueuedWork.sWork
 * and QueuedWork's handler, as QueuedWorkPlugin stores them.
 */
public final class Router {

    public static volatile LinkedList<Runnable> worksList;
    public static volatile Handler sHandlerForQueuedWork;

    private Router() {
    }
}
