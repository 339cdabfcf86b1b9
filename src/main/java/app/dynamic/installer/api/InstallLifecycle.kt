package app.dynamic.installer.api

import dynamic.install.listener.FeatureCallback
import dynamic.install.result.InstallResult

/** The app side's hooks over every request: task created, results, errors, the end. */
interface InstallLifecycle : FeatureCallback {
    fun onResults(resultList: List<InstallResult>) {}

    fun onDestroy() {}
}
