package app.channel

/**
 * Whether this build's channel (manifest meta-data "meta_umeng_channel") turns the debug tools on.
 * The channel is read once per process: the first reader sets isDebugEnable and then isDebugChecked.
 */
object ChannelUtil {
    @Volatile
    var isDebugEnable = false

    @Volatile
    var isDebugChecked = false
}
