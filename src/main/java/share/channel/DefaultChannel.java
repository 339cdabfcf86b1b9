/*
 * Share panel item for whatever channel it is built with. Title and icon are read from
 * ShareController for that channel with no fallback. performShare takes the same path as the
 * copy-link and system items: it creates a handler for content.channel, stores that channel as
 * lastChannel, and reports success only if the handler accepts the content.
 */
package share.channel;

import app.share.support.ShareUtils;
import share.analytics.ShareAnalytics;
import share.core.ShareSdkManager;
import app.share.channel3.ShareChannelHandler;
import share.ui.ShareController;
import shareapi.channel.ShareChannel;
import shareapi.channel.ShareChannelType;
import shareapi.model.ShareContent2;

import android.content.Context;
import android.view.View;

public class DefaultChannel extends BaseChannel {

	public ShareChannel channelType;

	public DefaultChannel(ShareChannel channelType) {
		this.channelType = channelType;
	}

	@Override
	public ShareChannelType getChannelType() {
		return channelType;
	}

	@Override
	public String getTitle() {
		// No fallback is applied, so an empty override shows as an empty title.
		return ShareController.InstanceHolder.instance.getShareIconText(channelType);
	}

	@Override
	public int getIconResId() {
		return ShareController.InstanceHolder.instance.getShareIconRes(channelType);
	}

	@Override
	public void performShare(Context context, View clickedView, ShareContent2 content) {
		if (content == null) {
			return;
		}
		// This local shadows the field, so the handler follows the content's channel even if it
		// differs from the one this item was built with.
		ShareChannel channelType = content.channel;
		ShareChannelHandler handler = ShareUtils.createChannelHandler(context, channelType);
		ShareSdkManager.InstanceHolder.instance.lastChannel = channelType;
		// A null handler and a refused share both end in the failed-retry report.
		if (handler != null && handler.handleShare(content)) {
			// 调起分享，上报分享请求成功的事件
			ShareUtils.reportShareSuccess(content);
		} else {
			ShareAnalytics.reportChannelClickFailedRetry();
		}
	}

	@Override
	public int getSortOrder() {
		return 0;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
