package dynamic.install.listener

import com.google.android.play.core.splitinstall.SplitInstallSessionState

/** Hears each session state of a request's install. */
interface InstallListener {
    fun onStateUpdate(state: SplitInstallSessionState) {}
}
