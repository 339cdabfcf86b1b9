package app.share.channel

import app.share.ShareChannel

object ShareChannelRegistry {
    private var channelTypes: MutableList<ShareChannel> = ArrayList()

    fun getChannels(): List<ShareChannel> {
        // Copy link is the default channel when none are registered
        if (channelTypes.isEmpty()) {
            // This changes the shared list, so later calls already find COPY_LINK present.
            channelTypes.add(ShareChannel.COPY_LINK)
        }
        return channelTypes
    }

}
