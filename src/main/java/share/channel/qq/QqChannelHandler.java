/*
 * Empty ShareChannelTag with no members, returned by QqChannel.getChannelHandler.
 */
package share.channel.qq;

import app.share.channel3.ShareChannelTag;

public class QqChannelHandler implements ShareChannelTag {

}
