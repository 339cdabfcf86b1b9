/*
 * Static registry that creates optional implementations by reflection and keeps them for reuse.
 * getUiConfig loads a single UI config class; if loading fails it stops trying and returns null
 * from then on. getChannelHandler looks up a class name for the channel in ChannelConfig, builds
 * the handler with the SDK context, and caches it by class name.
 */
package share.core;

import share.config.ChannelConfig;
import share.util.ShareLog;
import shareapi.channel.ShareChannel;
import share.spi.ShareResourceProvider;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 注册各种能力的实现的入口类
 */
public class ShareRegistry {

	/**
	 * Keyed by class name, so channels mapped to the same class share one handler instance.
	 */
	public static final ConcurrentHashMap<String, app.share.channel3.ShareChannel> channelHandlerCache = new ConcurrentHashMap<>();

	public static ShareResourceProvider uiConfig;
	public static boolean uiConfigEnabled = true;

	/**
	 * 获取UI配置
	 */
	public static ShareResourceProvider getUiConfig() {
		// Set false after a failed load, so reflection is not retried on later calls.
		if (!uiConfigEnabled) {
			return null;
		}
		if (uiConfig != null) {
			return uiConfig;
		}
		try {
			uiConfig = (ShareResourceProvider) Class.forName("com.bytedance.ug.sdk.share.keep.impl.UIConfigImpl").newInstance();
		} catch (Throwable throwable) {
			uiConfigEnabled = false;
		}
		return uiConfig;
	}

	/**
	 * 获取分享渠道处理对象
	 */
	public static app.share.channel3.ShareChannel getChannelHandler(ShareChannel type) {
		String className = ChannelConfig.classNames.get(type);
		// A channel with no configured class name gets null.
		if (TextUtils.isEmpty(className)) {
			return null;
		}
		app.share.channel3.ShareChannel handler = channelHandlerCache.get(className);
		if (handler != null) {
			return handler;
		}
		try {
			// The class needs a public constructor taking a Context; the SDK's stored context is
			// passed as is.
			handler = (app.share.channel3.ShareChannel) Class.forName(className).getConstructor(Context.class).newInstance(ShareSdkManager.InstanceHolder.instance.context);
		} catch (Throwable throwable) {
			ShareLog.logError(throwable.toString());
		}
		// Failed creations are not cached, so the next call tries to build the handler again.
		if (handler != null) {
			channelHandlerCache.put(className, handler);
		}
		return handler;
	}
}
