/*
 * Configures a mode-1 request for an activity: FeatureLoader.load builds the request and calls
 * configure, which marks it as prefetch and copies this loader's start, notify, retry, priority,
 * local, remote and activity settings onto it.
 */
package app.dynamic.feature.loader

import android.app.Activity
import app.dynamic.feature.FeatureRequest
import dynamic.install.listener.FeatureListener
import dynamic.install.listener.InstallListener
import java.lang.ref.WeakReference

class ActivityFeatureLoader(featureName: String) : FeatureLoader(featureName, 1) {
    var autoStart = false
    var listener2: FeatureListener? = null
    var handler: InstallListener? = null
    var activityRef: WeakReference<Activity>? = null
    var activityFlags = 0
    var isLocal = false
    var isRemote = false

    var notifyOnFinish = true
    var priority=1
    var allowRetry=true

    override fun configure(request: FeatureRequest) {
        super.configure(request)
        request.prefetch = true
        request.autoStart = autoStart
        request.notifyOnFinish=notifyOnFinish
        // This runs after load has set request.forceLoad, so the request keeps a strong hold on
        // listener2 and handler only when forceLoad is true, and otherwise only a weak one.
        request.listenerRef = request.toWeakRef(listener2,request.forceLoad)
        request.handlerRef = request.toWeakRef(handler,request.forceLoad)
        request.activityRef = activityRef
        request.activityFlags = activityFlags
        request.allowRetry=allowRetry
        request.isRemote = isRemote
        request.isLocal = isLocal
        request.priority=priority
    }
}
