/*
 * Abstract base shared by the share channel items; adds nothing beyond ShareChannelItem.
 */
package share.channel;

import shareapi.channel.ShareChannelItem;

public abstract class BaseChannel implements ShareChannelItem {
}
