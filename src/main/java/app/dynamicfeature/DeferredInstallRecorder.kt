/*
 * Install callback that logs each task-creation result. On success it also adds the installed
 * feature names to the persisted set under "deferred_installed_list" in the manager's repo. On
 * failure it only logs the feature name, the disallow flag and the error code.
 */
package app.dynamicfeature

import com.bytedance.common.utility.Logger
import dynamic.install.result.InstallCallback
import dynamic.install.result.InstallResult

class DeferredInstallRecorder : InstallCallback {

    override fun onTaskCreated(data: InstallResult) {
        // Reads the shared mKeva, so DynamicFeatureManager.init must have run first. A missing
        // stored set falls back to just the new names, and repeated names collapse because a set
        // is stored.
        if (data.success) {
            Logger.i(
                "DynamicFeatureManager",
                "task create success, ${data.featureName}, " +
                    "installFeatureList: ${data.installedFeatures.joinToString { it }}"
            )
            // Merge the newly installed features into the stored set
            DynamicFeatureManager.mKeva.repo.storeStringSet(
                "deferred_installed_list",
                DynamicFeatureManager.mKeva.repo.getStringSet("deferred_installed_list", null)
                    ?.plus(data.installedFeatures) ?: data.installedFeatures.toSet()
            )
        } else {
            Logger.i(
                "DynamicFeatureManager",
                "task create failed, ${data.featureName}, " +
                    "cancelByDisAllowShowConfirmWindow: ${data.canceledByDisallow}, " +
                    "errCode: ${data.errorCode}"
            )
        }
    }
}
