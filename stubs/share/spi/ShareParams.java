// Stand-in for the share SDK's init parameters: the app's SPI implementations and switches.
package share.spi;

public class ShareParams {
    public ImageLoader imageLoader;
    public PermissionManager permissionManager;
    public ShareChannelProvider channelProvider;
    public ShareEventHandler eventHandler;
    public ShareConfigProvider configProvider;
    public ShareEventListener eventListener;
    public ShareResourceProvider resourceProvider;
    public boolean shareForced;
    public boolean locked;
    public boolean disabled;
}
