package dynamic.install.listener

import dynamic.install.result.InstallResult

/** Hears when a request's ops start and end. */
interface FeatureInterceptor {
    fun onOpHandleStart() {}

    fun onOpHandleEnd(results: List<InstallResult?>) {}
}
