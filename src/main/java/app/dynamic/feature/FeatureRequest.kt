package app.dynamic.feature

import android.app.Activity
import dynamic.install.DynamicFeatureManager
import dynamic.install.listener.FeatureCallback
import dynamic.install.listener.FeatureInterceptor
import dynamic.install.listener.FeatureListener
import dynamic.install.listener.InstallListener
import java.lang.ref.WeakReference
import unnamed.SetMembershipPredicate
import java.util.concurrent.Executor

class FeatureRequest {

    /**
     * featureName and innerInfos are lateinit, so reading either before it is assigned throws.
     */
    lateinit var featureName: String
    var mode: Int = 0
    lateinit var innerInfos: MutableMap<String, Any>
    var extraParams: Map<String, Any>? = null

    var listenerRef: WeakReference<FeatureListener>? = null
    var callbackRef: WeakReference<FeatureCallback>? = null
    var interceptorRef: WeakReference<FeatureInterceptor>? = null
    var handlerRef: WeakReference<InstallListener>? = null
    /**
     * Read from the build context each time a request is constructed.
     */
    var executor: Executor = DynamicFeatureManager.getBuildContext().getExecutor()
    var autoStart = false
    var notifyOnFinish = true
    var activityRef: WeakReference<Activity>? = null
    var activityFlags: Int = 0
    var allowRetry = true
    var isLocal=false
    var isRemote=false
    var forceLoad=false
    /**
     * Holds strong references to forceLoad targets for as long as this request lives.
     */
    private val retentionRefs = hashSetOf<Any>()

    // with forceLoad a strong reference is kept so the target is not collected
    fun <T : Any> toWeakRef(input: T?, forceLoad: Boolean): WeakReference<T>? {
        // A null input gives a null reference, and the hash set keeps one entry per equal target.
        return if (input == null) null else {
            if(forceLoad) {
                retentionRefs.add(input)
            }
            WeakReference(input)
        }
    }

    val featureNames: MutableList<String> = arrayListOf()

    var priority: Int = 0
    var prefetch: Boolean = false
    /** A failed op goes back to the queue to be tried again unless this is false. */
    var backgroundRetryIfFail = true
    /** Whether Play's download confirmation may be shown for this request (else the session is cancelled). */
    var showConfirmWindow = false

    fun requestCode(): Int = REQUEST_CODE

    /**
     * Whether the feature name goes into this request: remote requests take every feature not yet
     * installed; local ones take the requested feature, and others not installed in modes 1 and 2.
     */
    fun satisfySplitCondition(name: String, installed: Set<String>, remote: Boolean): Boolean =
        SetMembershipPredicate(if (remote) 0 else 1, installed, this).invoke(name) as Boolean

    companion object {
        const val REQUEST_CODE = 0x6446
    }
}
