package app.dynamic.installer.api.progress

import dynamic.install.model.callback.ProgressCallback

/** Where install sessions' callbacks are registered and found by feature name. */
interface FeatureListenerRegistry {
    fun findTypeId(featureName: String): Int?

    fun registerListener(typeId: Int, listener: ProgressCallback)
}
