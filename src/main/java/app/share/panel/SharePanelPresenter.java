/*
 * Builds the channel list of a share panel and handles taps on its channels. The constructor
 * copies the panel id and extra params onto the share content. Once per process it loads the
 * stored panel list into the ShareSdkManager singleton. It then picks channels for the panel id,
 * or a fixed default set, and hands them to the ShareDetailDialog host. When enabled, it also
 * starts a network request for per-channel share info. handleChannelClick clones the content,
 * applies the share info that matches the tapped channel, performs the share and reports it, and
 * can dismiss the panel. The constructor must get a non-null model and content, or the fields
 * handleChannelClick uses stay unset.
 */
package app.share.panel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ug.sdk.share.impl.network.model.PanelInfo;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.common.threads.AppExecutors;
import app.share.channel2.ChannelListFilter;
import share.analytics.ShareAnalytics;
import app.share.callback.ChannelFilter;
import share.spi.ShareConfigProvider;
import shareapi.model.ShareContent2;
import share.ui.ShareController;
import share.core.PanelListToken;
import share.core.ShareInfoCallbackImpl;
import share.core.ShareRegistry;
import share.core.ShareSdkManager;
import shareapi.channel.ShareChannel;
import shareapi.channel.ShareChannelItem;
import share.api.panel.ShareModel;
import share.network.task.ShareInfoTask;
import app.share.support.ShareUtils;
import share.util.PrefsHelper;
import share.util.ShareLog;

public class SharePanelPresenter {
    public ShareDialogApi panelHost;
    public ShareModel shareModel;
    public ShareContent2 shareContent;
    public ShareChannelItem channelItem;
    public boolean isChannelSelected;
    public WeakReference<Activity> activityRef;
    public View panelView;
    public ShareDialogApi.ActionCallback panelListener;

    public volatile boolean isCancelled = false;
    /**
     * handleChannelClick searches this list and applies the first entry whose channel name maps to
     * the tapped channel.
     */
    public List<ShareInfo> shareInfos;
    public volatile boolean isDismissed = false;
    /** True while the share-info request runs. */
    public volatile boolean requesting;
    /**
     * A panel held back until the share info comes, with its loading dialog, model and callback.
     * This panel shows at once (showPanel), so none is held back.
     */
    public volatile boolean waitingForInfo;
    public ShareDialogApi loadingDialog;
    public ShareModel panelModel;
    public ShareDialogApi.ActionCallback panelCallback;

    /**
     * The unchecked warning comes from casting the Gson result to List<PanelInfo>.
     */
    @SuppressWarnings("unchecked")
    public SharePanelPresenter(ShareModel shareModel, ShareDialogApi panelHostImpl) {
        this.panelHost = panelHostImpl;
        this.shareModel = shareModel;
        // A null model or content returns early. shareContent, activityRef, shareInfos and the
        // callback then stay unset, and the host gets no data.
        if (this.shareModel == null) {
            return;
        }
        shareContent = this.shareModel.shareContent;
        if (shareContent == null) {
            return;
        }

        // Copying these onto the content lets the clones made per tap carry the panel id and
        // extras.
        shareContent.panelId = shareModel.panelId;
        shareContent.extraParams = shareModel.extraParams;

        activityRef = new WeakReference<>(shareModel.activity);
        shareInfos = new ArrayList<>();
        // The same callback goes to the host dialog and to the share-info request.
        this.panelListener = new PresenterHolder(this);

        // The singleton is shared by every presenter, so its loaded flags and panel infos persist
        // between panels.
        ShareSdkManager actionReporter = ShareSdkManager.InstanceHolder.instance;
        String panelId = shareModel.panelId;

        // Step 1: Load the stored panel list until a non-empty one has been read
        if (!actionReporter.panelListLoaded) {
            PrefsHelper prefsHelper = PrefsHelper.getInstance();
            ShareConfigProvider configProvider = ShareController.InstanceHolder.instance.configProvider;
            String defaultPanelList = configProvider != null
                    ? configProvider.getSdkOptions().optString("default_panel_list", "")
                    : "";
            // The stored "panel_list" preference comes first; the SDK option "default_panel_list"
            // is the fallback, and an empty string is used when no config provider is set.
            String panelConfigJson = prefsHelper.preferences.getString("panel_list", defaultPanelList);

            if (!TextUtils.isEmpty(panelConfigJson)) {
                try {
                    Type type = new PanelListToken(actionReporter).getType();
                    List<PanelInfo> panelList = (List<PanelInfo>) new com.google.gson.Gson().fromJson(panelConfigJson, type);
                    // The cached panel infos are replaced only when parsing gives a list. A parse
                    // error is logged and the earlier infos are kept.
                    if (panelList != null && actionReporter.panelInfos != null) {
                        actionReporter.panelInfos.clear();
                        for (PanelInfo panel : panelList) {
                            actionReporter.panelInfos.add(panel);
                        }
                    }
                } catch (Throwable tx) {
                    ShareLog.log(tx.toString());
                }
            }

            // The flag is set for any non-empty JSON, even one that failed to parse, so later
            // presenters do not read it again.
            if (!TextUtils.isEmpty(panelConfigJson)) {
                actionReporter.panelListLoaded = true;
            }
        }

        // Step 2: Determine channel list based on panelId and config
        List<ShareChannelItem> channelList;

        // The panel-specific path needs a non-empty panel id and loaded panel infos; otherwise the
        // default channel set is used.
        if (!TextUtils.isEmpty(panelId) && actionReporter.panelInfos != null && !actionReporter.panelInfos.isEmpty()) {
            channelList = new ArrayList<>();

            // Only the first PanelInfo with a matching id is used, because of the break below. If
            // none matches, the list stays empty.
            for (PanelInfo panelInfo : actionReporter.panelInfos) {
                if (panelId.equals(panelInfo.getPanelId())) {
                    List<String> shareChannels = panelInfo.getChannelList();
                    List<String> filteredChannels = panelInfo.getFilteredChannelList();

                    if (shareChannels != null) {
                        for (String channelStr : shareChannels) {
                            // Names that fromName cannot map are skipped.
                            ShareChannel channelEnum = ShareChannel.fromName(channelStr);
                            if (channelEnum != null) {
                                // loadChannels fills channelItemMap lazily the first time a
                                // channel is needed.
                                if (!actionReporter.channelsLoaded) {
                                    actionReporter.loadChannels();
                                }

                                ShareChannelItem item = actionReporter.channelItemMap.get(channelEnum);
                                app.share.channel3.ShareChannel handler = ShareRegistry.getChannelHandler(channelEnum);

                                if (handler != null && item != null) {
                                    String packageName = handler.getPackageName();
                                    boolean isVisible = true;

                                    // A channel named in the filtered list is hidden when its app
                                    // package is not enabled. For example, with channels [A, B],
                                    // filtered [B] and B's package disabled, only A is added here.
                                    if (filteredChannels != null && filteredChannels.size() != 0 &&
                                            !TextUtils.isEmpty(channelStr) && !TextUtils.isEmpty(packageName)) {

                                        for (String filteredChannel : filteredChannels) {
                                            if (channelStr.equals(filteredChannel) &&
                                                    !ShareUtils.isPackageEnabled(packageName)) {
                                                isVisible = false;
                                                break;
                                            }
                                        }
                                    }

                                    if (isVisible) {
                                        channelList.add(item);
                                        continue;
                                    }
                                }

                                // SYSTEM and COPY_LINK are still added when they have no handler
                                // or item, or when they were hidden by the filter.
                                if (channelEnum == ShareChannel.SYSTEM || channelEnum == ShareChannel.COPY_LINK) {
                                    channelList.add(item);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            // Default order: WX, WX_TIMELINE, QQ and QZONE, each only with a registered handler
            // and a mapped item, then SYSTEM and COPY_LINK.
            if (!actionReporter.channelsLoaded) {
                actionReporter.loadChannels();
            }

            channelList = new ArrayList<>();

            ShareChannelItem wxItem = actionReporter.channelItemMap.get(ShareChannel.WX);
            if (ShareRegistry.getChannelHandler(ShareChannel.WX) != null && wxItem != null) {
                channelList.add(wxItem);
            }

            ShareChannelItem wxTimelineItem = actionReporter.channelItemMap.get(ShareChannel.WX_TIMELINE);
            if (ShareRegistry.getChannelHandler(ShareChannel.WX_TIMELINE) != null && wxTimelineItem != null) {
                channelList.add(wxTimelineItem);
            }

            ShareChannelItem qqItem = actionReporter.channelItemMap.get(ShareChannel.QQ);
            if (ShareRegistry.getChannelHandler(ShareChannel.QQ) != null && qqItem != null) {
                channelList.add(qqItem);
            }

            ShareChannelItem qzoneItem = actionReporter.channelItemMap.get(ShareChannel.QZONE);
            if (ShareRegistry.getChannelHandler(ShareChannel.QZONE) != null && qzoneItem != null) {
                channelList.add(qzoneItem);
            }

            // These two come straight from the map, with no handler check.
            channelList.add(actionReporter.channelItemMap.get(ShareChannel.SYSTEM));
            channelList.add(actionReporter.channelItemMap.get(ShareChannel.COPY_LINK));
        }

        // Step 3: Fill data to panel interface
        List<List<ShareChannelItem>> lists = new ArrayList<>();
        // The panel starts with one row. When the model has a channel filter, that filter must be
        // a ChannelListFilter, and it is given the host and the rows before setData.
        lists.add(channelList);

        if (this.shareModel.channelFilter != null) {
            ((ChannelListFilter) this.shareModel.channelFilter).fill(this.panelHost, lists);
        }

        ((ShareDetailDialog) this.panelHost).setData(shareModel, lists, this.panelListener);

        // Step 4: Ask the share server for the panel's per-channel share info (title, link, token)
        ShareConfigProvider provider = ShareController.InstanceHolder.instance.configProvider;
        // The request runs only when the SDK option "enable_get_share_info" is true. requesting is
        // set before the task is queued on the network executor, and the result goes to
        // ShareInfoCallbackImpl with the panel callback.
        if (provider != null && provider.getSdkOptions().optBoolean("enable_get_share_info", false)) {
            requesting = true;
            AppExecutors.INSTANCE.getNetwork().execute(new ShareInfoTask(panelId, null, shareModel.extraParams,
                    new ShareInfoCallbackImpl(actionReporter, this.panelListener)));
        }
    }

    /**
     * The arguments are ignored; panelHost must be a Dialog.
     */
    public void showPanel(ShareModel model, boolean afterInfo, ShareDialogApi.ActionCallback callback) {
        ((Dialog) this.panelHost).show();
    }

    public void handleChannelClick(View view, boolean openChannel, ShareChannelItem channel) {
        if (channel == null) {
            return;
        }

        // The clone, not shareContent, receives the channel and the share info, so each tap starts
        // from the same base content.
        ShareContent2 customContent = this.shareContent.clone();

        // Built-in ShareChannel types get their channel set and matching share info, and are
        // reported with true. Other channel types share the content unchanged and are reported
        // with false.
        if (channel.getChannelType() instanceof ShareChannel) {
            ShareChannel channelTag = (ShareChannel) channel.getChannelType();
            customContent.channel = channelTag;

            if (this.shareModel.channelFilter != null) {
                ChannelFilter.Impl filter = (ChannelFilter.Impl) this.shareModel.channelFilter;
            }

            if (customContent.channel != null) {
                // If, for example, the list holds entries for two channels and the tapped one
                // matches the second, only the second entry is applied. Entries with unknown
                // channel names are skipped.
                for (ShareInfo shareInfo : shareInfos) {
                    ShareChannel enumChannel = ShareChannel.fromName(shareInfo.getChannel());
                    if (enumChannel != null && enumChannel == customContent.channel) {
                        customContent = ShareInfo.applyToShareModel(shareInfo, customContent);
                        break;
                    }
                }
            }

            if (this.shareModel.channelFilter != null) {
                ChannelFilter.Impl filter = (ChannelFilter.Impl) this.shareModel.channelFilter;
            }

            // The Activity is held weakly. If it has been collected, the share is skipped but the
            // click is still reported.
            Context context = activityRef.get();
            if (context != null) {
                channel.performShare(context, view, customContent);
            }

            ShareUtils.reportChannelClick(customContent, true);
        } else {
            if (this.shareModel.channelFilter != null) {
                ChannelFilter.Impl filter = (ChannelFilter.Impl) this.shareModel.channelFilter;
            }

            Context context = activityRef.get();
            if (context != null) {
                channel.performShare(context, view, customContent);
            }

            ShareUtils.reportChannelClick(customContent, false);
        }

        JSONObject params = new JSONObject();
        ShareAnalytics.addCommonParams(params);

        // This monitor event is sent on every tap with status 0, whether or not the share ran.
        ShareUtils.reportMonitor("ug_sdk_share_channel_clicked_failed", 0, null, params, null, null);

        // The panel is dismissed only when asked, while the Activity is alive and the dialog is
        // showing. Any exception from dismiss is swallowed.
        if (openChannel) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                Dialog dialog = (Dialog) this.panelHost;
                if (dialog != null && dialog.isShowing()) {
                    ShareDetailDialog detailDialog = (ShareDetailDialog) this.panelHost;
                    try {
                        detailDialog.dismiss();
                    } catch (Throwable t) {
                        // Suppress any exceptions during dismiss
                    }
                }
            }
        }
    }
}
