package dynamic.install.listener

import dynamic.install.result.InstallError
import dynamic.install.result.InstallResult

/** Told about a feature request: its install task created, its end result, an error. */
interface FeatureCallback {
    fun onTaskCreated(data: InstallResult) {}

    fun onInstallResult(data: InstallResult) {}

    fun onError(data: InstallError) {}
}
