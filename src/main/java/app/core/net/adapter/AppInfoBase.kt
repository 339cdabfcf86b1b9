package app.core.net.adapter

/**
 * What the network stack asks the app about itself (ids, versions, channel, the default domain
 * config) and where it sends its monitor events. The app's implementation overrides each member.
 */
abstract class AppInfoBase {
    open fun getAppId(): String = ""
    open fun getIId(): String = ""
    open fun getUserId(): String = ""
    open fun getAppName(): String = ""
    open fun getChannel(): String = ""
    open fun getDeviceId(): String = ""
    open fun getManifestVersionCode(): String = ""
    open fun getUUID(): String = ""
    open fun getUpdateVersionCode(): String = ""
    open fun getVersionCode(): String = ""
    open fun getVersionName(): String = ""
    open fun getOpenUdid(): String = ""
    open fun loggerDebug(): Boolean = false
    open fun getGetDomainDefaultJSON(): String = ""
    open fun sendAppMonitorEvent(json: String?, logType: String?) {}
}
