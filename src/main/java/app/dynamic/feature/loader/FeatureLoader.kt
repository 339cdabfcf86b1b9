/*
 * Builds a FeatureRequest from the loader's fields and sends it, or requests derived from it, to
 * OpDispatcher. load fills in the shared fields, lets a subclass's configure add fields for its
 * mode, then chooses one of three paths from isLocal and isRemote.
 */
package app.dynamic.feature.loader

import app.common.util.Logger
import app.dynamic.feature.FeatureRequest
import app.dynamic.installer.execute.OpDispatcher
import app.log.executor.LogExecutorDispatcher
import dynamic.install.DynamicFeatureManager
import dynamic.install.listener.FeatureCallback
import dynamic.install.listener.FeatureInterceptor
import install.graph.DEFAULT_GRAPH
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

open class FeatureLoader(val featureName: String, val mode: Int) {


    var listener: FeatureCallback? = null
    var interceptor: FeatureInterceptor? = null
    var extras: Map<String, Any>? = null
    var executor: Executor = DynamicFeatureManager.getBuildContext().getExecutor()
    /**
     * Passed by reference as innerInfos to the main request of every load call, so entries written
     * through RequestParams end up here and are still present on later loads.
     */
    val pending: MutableMap<String, Any> = ConcurrentHashMap()
    var forceLoad=false

    fun load() {
        val request = FeatureRequest()
        request.innerInfos = pending
        request.extraParams = extras
        request.executor = executor
        // This is set before the weak references and configure, because toWeakRef reads
        // request.forceLoad to decide whether to keep a strong hold.
        request.forceLoad=forceLoad
        request.callbackRef = request.toWeakRef(listener,request.forceLoad)
        request.interceptorRef = request.toWeakRef(interceptor,request.forceLoad)
        // configure must assign the lateinit featureName before it is read below; the base version
        // does this, so overrides call super.configure.
        configure(request)
        Logger.register(LogExecutorDispatcher(DynamicFeatureManager.getBuildContext().getExecutor()))
        request.featureNames.clear()
        // not local: only the requested feature
        if(!request.isLocal) {
            request.featureNames.add(request.featureName)
            OpDispatcher.dispatch(request)
            return
        }
        // remote: the dependent features go into this one request
        if (request.isRemote) {
            val installedFeatures = DynamicFeatureManager.getInstalledFeatures()
            DEFAULT_GRAPH.getNode(request.featureName)
                .resolve()?.asSequence()?.map { it.name }?.filter {
                    request.satisfySplitCondition(it, installedFeatures, true)
                }?.forEach {
                    request.featureNames.add(it)
                }
            // A retriable remote request is raised to priority 4, which overrides the priority
            // that configure set.
            if (request.allowRetry) {
                request.priority = 4
            }
            OpDispatcher.dispatch(request)
        } else {
            // local: one request per dependent feature
            val installedFeatures = DynamicFeatureManager.getInstalledFeatures()
            // The original request is dispatched only if its own name comes out of resolve and
            // passes the filter. Every other name gets a new request with its own innerInfos,
            // allowRetry set to false, and no callback, listener, interceptor or extras.
            request.featureNames.add(request.featureName)
            DEFAULT_GRAPH.getNode(request.featureName)
                .resolve()?.asSequence()?.map {
                    it.name
                }?.filter {
                    request.satisfySplitCondition(it, installedFeatures, false)
                }?.map {
                    if (it == request.featureName) request else FeatureRequest()
                        .apply {
                            featureName = it
                            mode = request.mode
                            innerInfos = ConcurrentHashMap()
                            executor = request.executor
                            autoStart = request.autoStart
                            notifyOnFinish = request.notifyOnFinish
                            activityRef = request.activityRef
                            allowRetry = false
                            priority = request.priority
                            prefetch = request.prefetch
                            featureNames.add(it)
                        }
                }?.forEach {
                    OpDispatcher.dispatch(it)
                }
        }
    }

    protected open fun configure(request: FeatureRequest) {
        request.featureName = featureName
        request.mode = mode
    }
}
