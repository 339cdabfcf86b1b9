package app.dynamic.installer.core

import android.app.Application

/** Activity lifecycle callbacks the op scheduler listens with. */
interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks
