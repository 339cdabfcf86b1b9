package dynamic.install.model

/** How an op handler runs: allowed at all, needs the user's confirmation, uninstalls, its priority. */
class InstallConfig {
    var allowed = false
    var requiresConfirm = false
    var forceUninstall = false
    var priority = 0
}
