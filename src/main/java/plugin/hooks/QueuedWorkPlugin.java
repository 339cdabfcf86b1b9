/*
 * When started, replaces static queues of the framework QueuedWork class with proxy collections,
 * choosing which fields by API level. Below O it wraps sPendingWorkFinishers in a
 * ProxyConcurrentQueue. From O up to, but not including, Q it wraps sFinishers and sWork, keeps
 * the sWork proxy and the QueuedWork handler in Router's static fields, and puts a MessageCallback
 * on that handler. From Q on nothing is replaced. Failures are logged, never thrown. init does no
 * work, so start does not depend on it.
 */
package plugin.hooks;

import app.sdk.plugin.core.hooks.queue.MessageCallback;
import plugin.hooks.queue.ProxyConcurrentQueue;
import plugin.hooks.queue.ProxyFinishersList;
import plugin.hooks.queue.ProxyWorkList;
import app.sdk.plugin.core.util.Logger;
import app.sdk.plugin.core.base.Plugin;
import app.sdk.plugin.core.base.Stage;

import app.sdk.internal.work.Router;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Replaces the queues of android.app.QueuedWork with proxies.
 */
public class QueuedWorkPlugin extends Plugin {
    @Override
    public void start() {
        Stage stage = Stage.STARTED;

        int sdkInt = Build.VERSION.SDK_INT;
        // The labelled block lets the O-to-P branch leave early with break hook and still reach
        // the final log call.
        hook:
        {
            if (sdkInt < Build.VERSION_CODES.O) {
                // below android O
                Log.d("QueuedWkProxyBAndroid0", "start hook, time stamp = " + System.currentTimeMillis());
                Object originPendingWorkFinishers = null;
                Field field = null;
                try {
                    Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
                    field = queuedWorkClass.getDeclaredField("sPendingWorkFinishers");
                    field.setAccessible(true);
                    // The field is static, so it is read here, and written later, with a null
                    // target.
                    originPendingWorkFinishers = field.get(null);

                    ConcurrentLinkedQueue<Runnable> originPendingWorkFinishersConcurrentLinkedQueue = (ConcurrentLinkedQueue<Runnable>) originPendingWorkFinishers;
                    if (originPendingWorkFinishersConcurrentLinkedQueue != null) {
                        // Items added or removed through the proxy go to the original queue, so
                        // entries already in it are kept. If the queue was null, the field is left
                        // as it was.
                        field.set(null, new ProxyConcurrentQueue<Runnable>(originPendingWorkFinishersConcurrentLinkedQueue));
                        Log.d("QueuedWkProxyBAndroid0", "Below android 0,replaceQueueWorkPendingWorkFinishers success.");
                    }
                } catch (Exception e) {
                    // restore the original queue
                    if (originPendingWorkFinishers != null && field != null) {
                        // Puts the original queue back when the failure came after the proxy was
                        // written. The original value is only known once the field has been read,
                        // which is why both checks are needed.
                        try {
                            field.set(null, originPendingWorkFinishers);
                        } catch (Exception ex) {
                        }
                    }
                    Log.e("QueuedWkProxyBAndroid0", "Below android 0,,hook sPendingWorkFinishers fail.", e);
                }
                Log.d("QueuedWkProxyBAndroid0", "end hook, time stamp = " + System.currentTimeMillis());
            } else if (sdkInt < Build.VERSION_CODES.Q) {
                // android O to P
                try {
                    Class<?> queuedWorkClass = Class.forName("android.app.QueuedWork");
                    Field sFinishersListField = queuedWorkClass.getDeclaredField("sFinishers");
                    if (sFinishersListField == null) {
                        break hook;
                    }
                    sFinishersListField.setAccessible(true);
                    // The cast expects a LinkedList. Any other type raises ClassCastException,
                    // which the outer handler catches and logs.
                    LinkedList<Runnable> sFinishersList = (LinkedList<Runnable>) sFinishersListField.get(null);
                    if (sFinishersList != null) {
                        //替换成自定义全局变量
                        sFinishersListField.set(null, new ProxyFinishersList<Runnable>(sFinishersList));
                    }
                    Field workField = queuedWorkClass.getDeclaredField("sWork");
                    if (workField == null) {
                        break hook;
                    }
                    workField.setAccessible(true);
                    LinkedList<Runnable> originWorks = (LinkedList<Runnable>) workField.get(null);
                    if (originWorks != null) {
                        // The same proxy object is stored in Router.worksList and written into
                        // sWork.
                        Router.worksList = new ProxyWorkList<Runnable>(originWorks);
                        workField.set(null, Router.worksList);
                    }
                    // getHandler is static and is invoked with a null receiver.
                    // ProxyWorkList.clear checks the handler kept in Router.sHandlerForQueuedWork
                    // and sends messages to it.
                    Method getHandlerMethod = queuedWorkClass.getDeclaredMethod("getHandler");
                    if (getHandlerMethod == null) {
                        break hook;
                    }
                    getHandlerMethod.setAccessible(true);
                    Router.sHandlerForQueuedWork = (Handler) getHandlerMethod.invoke(null);
                    Handler handler = Router.sHandlerForQueuedWork;
                    if (handler != null) {
                        // install our callback on the QueuedWork handler
                        try {
                            // mCallback is Handler's private callback field. Setting it makes the
                            // handler offer each message to the MessageCallback before its own
                            // handleMessage.
                            Field callbackField = Class.forName(Handler.class.getName()).getDeclaredField("mCallback");
                            if (callbackField != null) {
                                callbackField.setAccessible(true);
                                callbackField.set(handler, new MessageCallback());
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                        }
                    }
                    // This success log is also reached when sFinishers, sWork or the handler was
                    // null and so was not replaced.
                    Log.d("QueuedWkPyAOrEAndroid0", "Above android 0,replaceQueueWorkPendingWorkFinishers success.");
                } catch (Exception t) {
                    Log.e("QueuedWkPyAOrEAndroid0", "Above android 0, hook sPendingWorkFinishers fail.", t);
                }
                Log.d("QueuedWkPyAOrEAndroid0", "end hook, time stamp = " + System.currentTimeMillis());
            }
        }
        // Runs after either branch, and also from Q on, where no field is touched.
        Logger.log("SpPlugin", "start");
    }

    @Override
    public void init(Application application) {
        Stage stage = Stage.INITIALIZED;
    }

    @Override
    public String getName() {
        // The reported name differs from the class name and matches the tag of the final log in
        // start.
        return "SpPlugin";
    }
}
