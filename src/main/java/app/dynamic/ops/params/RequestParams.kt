/*
 * Wraps a FeatureRequest for an op: it copies the request's names and extras and reads and writes
 * the request's own innerInfos map.
 */
package app.dynamic.ops.params

import android.content.Context
import app.dynamic.feature.FeatureRequest
import dynamic.install.BuildContext
import dynamic.install.DynamicFeatureManager

class RequestParams constructor(
    val request: FeatureRequest,
    val appContext: Context = DynamicFeatureManager.getAppContext(),
    val service: BuildContext=DynamicFeatureManager.getBuildContext()
) {

    val featureName: String = request.featureName
    /**
     * An empty list, for example from a remote load whose filter kept nothing, becomes a one-item
     * list holding featureName.
     */
    val featureNames: List<String> = if (request.featureNames.isNotEmpty()) request.featureNames else arrayListOf(
        request.featureName
    )
    val extras: Map<String, Any>? = request.extraParams
    private val innerInfos: MutableMap<String, Any> = request.innerInfos

    fun removeExtra(key: String): Any? {
        return innerInfos.remove(key)
    }

    // stores the value under its class name
    fun <T : Any> putClassName(t: T): RequestParams {
        // The key is the class's binary name, so a later object of the same class replaces the
        // earlier one.
        putExtra(t.javaClass.name, t)
        return this
    }

    fun putExtra(key: String, value: Any): Any? {
        return innerInfos.put(key, value)
    }

    fun getBooleanExtra(key: String, defValue: Boolean = false): Boolean {
        // A value of a non-Boolean type under the key returns defValue, just as a missing key
        // does.
        val extra = innerInfos[key] as? Boolean
        return extra ?: defValue
    }

}
