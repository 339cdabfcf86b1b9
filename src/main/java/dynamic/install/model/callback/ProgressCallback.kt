package dynamic.install.model.callback

/** Follows one install session: the module it installs, and each state Play Core reports. */
interface ProgressCallback {
    fun getModuleName(): String

    fun onStatus(state: Any?)
}
