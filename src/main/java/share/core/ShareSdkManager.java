// The share SDK's core manager (com.bytedance.ug.sdk.share ShareSdkManager): holds the
// application context, the cached panel list and the channel items of the share panel.
package share.core;

import android.content.Context;

import app.common.threads.AppExecutors;

import com.bytedance.ug.sdk.share.impl.network.model.InitShareResponse;
import com.bytedance.ug.sdk.share.impl.network.model.PanelInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import share.api.callback.ShareCallback;
import share.channel.CopyLinkChannel;
import share.channel.DefaultChannel;
import share.channel.SystemShareChannel;
import share.network.task.InitTask;
import share.util.ShareLog;
import shareapi.channel.ShareChannel;
import shareapi.channel.ShareChannelItem;

public class ShareSdkManager {
    public Context context;
    public boolean initialized;
    public ShareChannel lastChannel;
    public ShareCallback listener;
    public volatile boolean panelListLoaded;
    public final List<PanelInfo> panelInfos = new ArrayList<>();
    public volatile boolean channelsLoaded;
    public final Map<ShareChannel, ShareChannelItem> channelItemMap = new EnumMap<>(ShareChannel.class);
    public int reportCount;

    public static ShareSdkManager getInstance() {
        return InstanceHolder.instance;
    }

    public Context requireContext() {
        if (context == null) throw new IllegalStateException("share sdk not initialised");
        return context;
    }

    public void setup() {
        ShareLog.log("ShareSdk", "setup");
        if (context != null && context.getApplicationContext() instanceof android.app.Application) {
            share.util.ActivityStack.register((android.app.Application) context.getApplicationContext());
        }
        loadChannels();
        // asks the share server for the panel list (and token pattern), off the main thread
        AppExecutors.INSTANCE.getNetwork().execute(new InitTask(new InitCallbackImpl()));
    }

    public void release() {
        listener = null;
    }

    public void setListener(ShareCallback listener) {
        this.listener = listener;
    }

    /** The panel's channel items: the four app channels, system share and copy link. */
    public synchronized void loadChannels() {
        if (channelsLoaded) return;
        for (ShareChannel c : new ShareChannel[]{ShareChannel.WX, ShareChannel.WX_TIMELINE, ShareChannel.QQ, ShareChannel.QZONE}) {
            channelItemMap.put(c, new DefaultChannel(c));
        }
        channelItemMap.put(ShareChannel.SYSTEM, new SystemShareChannel());
        channelItemMap.put(ShareChannel.COPY_LINK, new CopyLinkChannel());
        channelsLoaded = true;
    }

    /** Counts a reported share outcome (the SDK would upload it). */
    public void report() {
        reportCount++;
        ShareLog.log("ShareSdk", "report " + lastChannel);
    }

    public static class InstanceHolder {
        public static final ShareSdkManager instance = new ShareSdkManager();
    }

    public static class Holder {
        public static final ShareSdkManager instance = InstanceHolder.instance;
    }

    /** Receives the SDK init request's answer (the panel list). */
    public class InitCallbackImpl implements InitTask.InitCallback {
        public void onSuccess(InitShareResponse response) {
            ShareLog.log("ShareSdk", "init ok");
        }

        public void onFailure(int errNo) {
            ShareLog.logError("init failed " + errNo);
        }
    }
}
