/*
 * Process-wide holder for the collaborators a host app hands over in ShareParams (image loader,
 * permission manager, channel, config, resource and event providers), which the share UI then
 * queries for options, icons, dialogs and downloads. applyParams stores them and must run first,
 * because config-backed getters return defaults such as null, -1, false or fixed colors while
 * configProvider is null. Options come from keys in configProvider.getSdkOptions(). Resource
 * lookups try this instance's resourceProvider, then ShareRegistry's UI config.
 */
package share.ui;

import share.api.ImageCallback;
import share.api.PermissionCallback;
import share.api.ShareResultListener;
import app.share.callback.DialogCallback;
import app.share.callback.LoadingIndicator;
import share.config.ShareConfigHandler;
import share.core.ShareSdkManager;
import share.core.ShareRegistry;
import shareapi.channel.ShareChannel;
import shareapi.model.ShareContent2;
import share.spi.ImageLoader;
import share.spi.PermissionManager;
import share.spi.ShareChannelProvider;
import share.spi.ShareConfigProvider;
import share.spi.ShareEventHandler;
import share.spi.ShareEventListener;
import share.spi.ShareParams;
import share.spi.ShareResourceProvider;
import share.util.ActivityStack;
import share.util.ShareLog;
import share.util.ShareState;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

public class ShareController {

    /**
     * Each of these is null until applyParams or a direct assignment sets it, and each use below
     * checks for null first.
     */
    public ImageLoader imageLoader;
    public PermissionManager dialogHandler;
    public ShareChannelProvider infoProvider;
    public ShareEventHandler eventHandler;
    public ShareConfigProvider configProvider;
    public ShareEventListener helper;
    public ShareResourceProvider resourceProvider = null;
    /**
     * Once applyParams sets this it stays true, since later calls never reset it, unlike locked
     * and disabled.
     */
    public boolean shareForced = false;

    public boolean imageTokenEnabled = true;

    public boolean isLocked() {
        return locked;
    }

    /**
     * Overwritten by every non-null applyParams call.
     */
    public boolean locked = false;
    // 是否禁用
    public boolean disabled = false;

    public boolean canShareTo(Context ctx, String pkg) {
        // False whenever no permission manager is installed.
        return dialogHandler != null && dialogHandler.hasPermission(ctx, pkg);
    }

    public String getAppId() {
        if (configProvider != null) {
            return configProvider.getAppId();
        }
        return null;
    }

    public String getAppKey() {
        if (configProvider != null) {
            // The value comes from getDeviceId on the config provider.
            return configProvider.getDeviceId();
        }
        return null;
    }

    public int getContinueShareDialogTimes() {
        if (configProvider != null) {
            // Returns -1 when there is no provider or the option is absent.
            return configProvider.getSdkOptions().optInt("save_video_continue_share_dialog_times", -1);
        }
        return -1;
    }

    public int getButtonBgColor() {
        // Any option string is passed to Color.parseColor, which throws IllegalArgumentException
        // for text it cannot parse, such as a value missing its leading #.
        int buttonBgColor = Color.parseColor("#f85959");
        if (configProvider != null) {
            String ret = configProvider.getSdkOptions().optString("token_button_bg_color", "#f85959");
            buttonBgColor = Color.parseColor(ret);
        }
        return buttonBgColor;
    }

    /**
     * Same parsing rule as the background color, with white as the default.
     */
    public int getButtonTextColor() {
        int textColor = Color.parseColor("#ffffff");
        if (configProvider != null) {
            String ret = configProvider.getSdkOptions().optString("token_button_text_color", "#ffffff");
            textColor = Color.parseColor(ret);
        }
        return textColor;
    }

    public Activity getTopActivity() {
        // The last entry of ActivityStack.activities counts as the top activity; an empty stack
        // gives null.
        return ActivityStack.activities.isEmpty() ? null : ActivityStack.activities.getLast();
    }

    public boolean isImageTokenShareEnabled() {
        if (configProvider != null) {
            return configProvider.getSdkOptions().optBoolean("opt_image_token_share", false);
        }
        return false;
    }

    /**
     * Whether an image-token share hands the saved image straight to the channel instead of only
     * opening the channel's app; false without the SDK option.
     */
    public boolean isDirectShareEnabled() {
        return configProvider != null && configProvider.getSdkOptions().optBoolean("image_token_direct_share", false);
    }

    @Deprecated
    public float getLongImageOffsetY() {
        if (configProvider != null) {
            int offset = configProvider.getSdkOptions().optInt("image_token_long_image_offset_y", 0);
            // convert dp to px
            if (offset != 0) {
                // Uses the ShareSdkManager context's display metrics, so 10 at density 3.0 gives
                // 30 px. A zero option returns 0 without touching that context.
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset,
                        ShareSdkManager.InstanceHolder.instance.context.getResources().getDisplayMetrics());
            }
        }
        return 0;
    }

    /**
     * Memoised once non-empty. An empty lookup is stored too, so the next call queries the
     * provider again.
     */
    public String cachedQq;

    public String getQq() {
        if (!TextUtils.isEmpty(cachedQq)) {
            return cachedQq;
        }
        if (infoProvider != null && infoProvider.getShareChannels() != null) {
            cachedQq = infoProvider.getShareChannels().optString("qq");
            if (!TextUtils.isEmpty(cachedQq)) {
                return cachedQq;
            }
        }
        return null;
    }

    /**
     * Same caching rule as cachedQq, for the "wechat" channel key.
     */
    public String cachedWechat;

    public String getWechat() {
        if (!TextUtils.isEmpty(cachedWechat)) {
            return cachedWechat;
        }
        if (infoProvider != null && infoProvider.getShareChannels() != null) {
            cachedWechat = infoProvider.getShareChannels().optString("wechat");
            if (!TextUtils.isEmpty(cachedWechat)) {
                return cachedWechat;
            }
        }
        return null;
    }


    /**
     * A resource id of 0 from resourceProvider means none, so the ShareRegistry UI config is asked
     * next; the result is 0 if neither exists.
     */
    public int getShareIconRes(ShareChannel channel) {
        if (resourceProvider != null) {
            int ret = resourceProvider.getShareIconResource(channel);
            if (ret != 0) {
                return ret;
            }
        }

        ShareResourceProvider uiConfig = ShareRegistry.getUiConfig();
        if (uiConfig != null) {
            return uiConfig.getShareIconResource(channel);
        }
        return 0;
    }

    /**
     * An empty text from resourceProvider falls through to ShareRegistry's UI config; the result
     * is "" when neither is set.
     */
    public String getShareIconText(ShareChannel channel) {
        if (resourceProvider != null) {
            String ret = resourceProvider.getShareIconText(channel);
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        }

        ShareResourceProvider uiConfig = ShareRegistry.getUiConfig();
        if (uiConfig != null) {
            return uiConfig.getShareIconText(channel);
        }
        return "";
    }


    /**
     * A null from resourceProvider falls through to the registry's UI config, as it also does in
     * getDownloadProgressDialog.
     */
    public LoadingIndicator getShareProgressView(Activity activity) {
        if (resourceProvider != null) {
            LoadingIndicator ret = resourceProvider.getShareProgressView(activity);
            if (ret != null) {
                return ret;
            }
        }

        ShareResourceProvider uiConfig = ShareRegistry.getUiConfig();
        if (uiConfig != null) {
            return uiConfig.getShareProgressView(activity);
        }
        return null;
    }

    public DialogCallback getDownloadProgressDialog(Activity activity) {
        if (resourceProvider != null) {
            DialogCallback ret = resourceProvider.getDownloadProgressDialog(activity);
            if (ret != null) {
                return ret;
            }
        }

        ShareResourceProvider uiConfig = ShareRegistry.getUiConfig();
        if (uiConfig != null) {
            return uiConfig.getDownloadProgressDialog(activity);
        }
        return null;
    }

    public void applyParams(ShareParams params) {
        // Runs before the null check, so ShareConfigHandler also sees null params.
        ShareConfigHandler.InstanceHolder.instance.processParams(params);
        // Null params leave every field as it was. Non-null params overwrite all seven providers,
        // nulls included.
        if (params == null) {
            return;
        }
        this.imageLoader = params.imageLoader;
        this.dialogHandler = params.permissionManager;
        this.infoProvider = params.channelProvider;
        this.eventHandler = params.eventHandler;
        this.configProvider = params.configProvider;
        this.helper = params.eventListener;
        this.resourceProvider = params.resourceProvider;

        // Sets the static ShareLog.level and ShareState.enabled, so the change reaches every user
        // of those classes.
        if (params.shareForced) {
            this.shareForced = true;
            ShareLog.level = 2;
            ShareState.enabled = true;
        }
        this.locked = params.locked;
        this.disabled = params.disabled;
    }


    public void loadImage(String url, ImageCallback listener) {
        // Without an image loader nothing is downloaded, and the listener is never called.
        if (imageLoader != null) {
            // 包装一下，用于数据采集
            listener = new ImageLoadWrapper(this, url, listener);
            imageLoader.download(url, listener);
        }
    }

    public void onShareEvent(ShareContent2 shareContent, String source, String action, String pkg) {
    }

    public void onShareEventExtra(ShareContent2 shareContent, String source, String action, String extra, ShareResultListener listener) {
    }

    public void requestPermissions(Activity activity, String[] permissions, ShareContent2 shareContent, PermissionCallback callback) {
        // Without a permission manager the request is dropped, and the callback is never called.
        if (dialogHandler != null) {
            dialogHandler.requestPermissions(activity, permissions, shareContent, callback);
        }
    }

    public SharedPreferences getPrefs(String name) {
        return null;
    }

    public void setForceDark(boolean forceDark) {

    }

    public void setSkipProgress(boolean skipProgress) {
    }

    public void setShowErrorTip(boolean showErrorTip) {
    }


    /**
     * Private, so the only instance is InstanceHolder.instance.
     */
    private ShareController() {
    }

    public static class InstanceHolder {
        public static ShareController instance = new ShareController();
    }

}
