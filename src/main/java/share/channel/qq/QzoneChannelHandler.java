/*
 * Empty ShareChannelTag with no members, returned by QzoneChannel.getChannelHandler.
 */
package share.channel.qq;

import app.share.channel3.ShareChannelTag;

public class QzoneChannelHandler implements ShareChannelTag {

}
