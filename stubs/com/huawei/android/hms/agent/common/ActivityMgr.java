// Stand-in for the HMS agent's current-activity holder.
package com.huawei.android.hms.agent.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ActivityMgr {
    public static final ActivityMgr INST = new ActivityMgr();
    private WeakReference<Activity> current;

    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /**
     * Null before onActivityResumed or after garbage collection.
     */
    public Activity getLastActivity() {
        return current == null ? null : current.get();
    }
}
