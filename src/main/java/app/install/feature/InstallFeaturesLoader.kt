/*
 * Keeps a cached set of installed split-install module names and refreshes it on split-install
 * session updates. The constructor adds this instance as a key in the progress dispatcher's
 * listener map. On each update with status 5, onStateUpdate queries the SplitInstallManager
 * through getInstallFeatures and stores any non-null result in installFeatures.
 */
package app.install.feature

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import dynamic.install.DynamicFeatureManager
import app.install.state.progress.ProgressDispatcher

class InstallFeaturesLoader(
    val splitInstallManager: SplitInstallManager,
    progressDispatcher: ProgressDispatcher
) : SplitInstallStateUpdatedListener {

    @JvmField
    var installFeatures: Set<String>? = null

    init {
        // Registration is silently skipped when getListeners returns null.
        progressDispatcher.getListeners()?.put(this, Any())
    }

    /**
     * On failure this logs through DynamicFeatureManager.sBuildContext and returns null instead of
     * throwing.
     */
    fun getInstallFeatures(): Set<String>? {
        var installFeatures: Set<String>?
        try {
            installFeatures = splitInstallManager.installedModules
        } catch (e: Exception) {
            DynamicFeatureManager.sBuildContext.logException("getInstallFeatures Failed", e)
            installFeatures = null
        }
        return installFeatures
    }

    override fun onStateUpdate(state: SplitInstallSessionState?) {
        val sessionState = state
        // status 5: the features have been installed
        if (sessionState != null && sessionState.status() == 5) {
            val installFeatures = getInstallFeatures()
            if (installFeatures != null) {
                this.installFeatures = installFeatures
            }
        }
    }
}
