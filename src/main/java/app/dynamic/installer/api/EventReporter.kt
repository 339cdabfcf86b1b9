package app.dynamic.installer.api

import dynamic.install.result.InstallResult

/** Hears when a request's ops start and end. */
interface EventReporter {
    fun onOpHandleStart() {}

    fun onOpHandleEnd(results: List<InstallResult?>) {}
}
