/*
 * Singleton that ShareController.applyParams calls first with the incoming ShareParams, before the
 * controller copies them into its own fields.
 */
package share.config;

import share.spi.ImageLoader;
import share.spi.PermissionManager;
import share.spi.ShareChannelProvider;
import share.spi.ShareConfigProvider;
import share.spi.ShareEventHandler;
import share.spi.ShareEventListener;
import share.spi.ShareParams;

public class ShareConfigHandler {

    /**
     * Package-private, so code outside share.config gets the handler through
     * InstanceHolder.instance.
     */
    ShareConfigHandler() {
    }


    /**
     * A null params returns before any field is read, which is why applyParams may pass null here.
     */
    public void processParams(ShareParams params) {
        if (params == null) {
            return;
        }

        if (params.shareForced) {
            ShareEventHandler eventHandler = params.eventHandler;
            ShareConfigProvider configProvider = params.configProvider;
            ImageLoader imageLoader = params.imageLoader;
            ShareEventListener eventListener = params.eventListener;
            ShareChannelProvider channelProvider = params.channelProvider;
            PermissionManager permissionManager = params.permissionManager;
        }

    }

    public static class InstanceHolder {
        public static ShareConfigHandler instance = new ShareConfigHandler();
    }

}
