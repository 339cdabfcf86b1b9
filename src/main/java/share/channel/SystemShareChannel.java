/*
 * Share panel item that opens the system share route. getTitle and getIconResId prefer the
 * ShareController overrides for SYSTEM and otherwise fall back to the bundled string and drawable.
 * performShare does not hard-code SYSTEM: it builds a handler from the content's channel, stores
 * that channel as lastChannel, and reports success or a failed retry depending on the handler's
 * answer.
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
import android.text.TextUtils;
import android.view.View;

import com.ss.android.tutoring.R;

public class SystemShareChannel extends BaseChannel {

	@Override
	public ShareChannelType getChannelType() {
		return ShareChannel.SYSTEM;
	}

	@Override
	public String getTitle() {
		String text = ShareController.InstanceHolder.instance.getShareIconText(ShareChannel.SYSTEM);
		if (!TextUtils.isEmpty(text)) {
			return text;
		}
		Context context = ShareSdkManager.InstanceHolder.instance.context;
		if (context != null) {
			return context.getString(R.string.share_sdk_action_system_share);
		}
		// Empty title when there is no override and no SDK context to read the string from.
		return "";
	}

	@Override
	public int getIconResId() {
		int id = ShareController.InstanceHolder.instance.getShareIconRes(ShareChannel.SYSTEM);
		// Override ids of zero or below are ignored in favour of the bundled icon.
		if (id > 0) {
			return id;
		}
		return R.drawable.share_sdk_share_icon_system;
	}

	@Override
	public void performShare(Context context, View clickedView, ShareContent2 content) {
		if (content == null) {
			return;
		}
		ShareChannel channelType = content.channel;
		ShareChannelHandler handler = ShareUtils.createChannelHandler(context, channelType);
		// lastChannel is written before the share is attempted, so it also reflects attempts that
		// fail.
		ShareSdkManager.InstanceHolder.instance.lastChannel = channelType;
		// handleShare is called only when a handler exists; a false result counts the same as a
		// missing handler.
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
