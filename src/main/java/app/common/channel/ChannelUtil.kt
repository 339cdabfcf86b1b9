package app.common.channel

/**
 * Whether the install channel is a test channel (debug tools shown). Read once from the app's
 * meta-data and cached here.
 */
object ChannelUtil {
    @JvmField
    var debugChecked: Boolean = false

    @JvmField
    var debugEnable: Boolean = false
}
