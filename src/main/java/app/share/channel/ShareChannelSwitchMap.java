package app.share.channel;

import app.share.ShareChannel;

/**
 * Maps share channels to the case indices of a switch over them.
 */
public final class ShareChannelSwitchMap {
    public static final int[] $SwitchMap$app$share$model$ShareChannel = new int[ShareChannel.values().length];

    static {
        $SwitchMap$app$share$model$ShareChannel[ShareChannel.WHATSAPP.ordinal()] = 1;
        $SwitchMap$app$share$model$ShareChannel[ShareChannel.FACEBOOK.ordinal()] = 2;
        $SwitchMap$app$share$model$ShareChannel[ShareChannel.COPY_LINK.ordinal()] = 3;
    }
}
