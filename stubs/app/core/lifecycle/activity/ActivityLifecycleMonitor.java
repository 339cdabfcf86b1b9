// Stand-in for the push SDK's activity monitor: follows the app's activities (the resumed one is
// currentActivity) and passes each lifecycle event on to the registered callbacks.
package app.core.lifecycle.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.base.app.context.AppContextHolder;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityLifecycleMonitor instance;
    public volatile WeakReference<Activity> currentActivity;
    private final CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();

    private Application application;

    /** The monitor, following the activities of the application the push SDK was started with. */
    public static synchronized ActivityLifecycleMonitor getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleMonitor();
        }
        Context context = AppContextHolder.context;
        if (context != null && context.getApplicationContext() instanceof Application
                && context.getApplicationContext() != instance.application) {
            instance.application = (Application) context.getApplicationContext();
            instance.application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void register(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregister(Application.ActivityLifecycleCallbacks callback) {
        callbacks.remove(callback);
    }

    @Override public void onActivityCreated(Activity a, Bundle b) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityCreated(a, b); }
    @Override public void onActivityStarted(Activity a) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityStarted(a); }
    @Override public void onActivityResumed(Activity a) {
        currentActivity = new WeakReference<>(a);
        for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityResumed(a);
    }
    @Override public void onActivityPaused(Activity a) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityPaused(a); }
    @Override public void onActivityStopped(Activity a) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityStopped(a); }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivitySaveInstanceState(a, b); }
    @Override public void onActivityDestroyed(Activity a) {
        if (currentActivity != null && currentActivity.get() == a) currentActivity = null;
        for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityDestroyed(a);
    }
}
