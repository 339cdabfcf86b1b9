package app.install.feature

import a.o.a.c.a.f.b
import a.o.a.c.a.f.d
import a.o.a.c.a.f.e
import a.o.a.c.a.f.f
import app.install.InstallManager
import app.install.state.progress.ProgressDispatcher

class InstallFeaturesLoader(
    val splitInstallManager: b,
    progressDispatcher: ProgressDispatcher
) : e {

    @JvmField
    var installFeatures: Set<String>? = null

    init {
        // Registers this loader as a key in the dispatcher's listener map; a null map leaves it
        // unregistered.
        progressDispatcher.getListeners()?.put(this, Any())
    }

    /**
     * Any exception is logged and turned into null, so callers need only a null check.
     */
    fun getInstallFeatures(): Set<String>? {
        var installFeatures: Set<String>?
        try {
            installFeatures = splitInstallManager.a()
        } catch (e: Exception) {
            InstallManager.instance.getLogHost().logException("getInstallFeatures Failed", e)
            installFeatures = null
        }
        return installFeatures
    }

    override fun a(state: Any?) {
        val sessionState = state as d?
        // status 5: the features have been installed
        if (sessionState != null && (sessionState as f).b == 5) {
            val installFeatures = getInstallFeatures()
            // A failed lookup keeps the previously stored set instead of clearing it.
            if (installFeatures != null) {
                this.installFeatures = installFeatures
            }
        }
    }
}
