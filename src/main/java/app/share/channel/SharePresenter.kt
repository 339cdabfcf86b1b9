/*
 * Builds the ordered list of share channels offered for one piece of content, and serves as the
 * hub that channel actions and callbacks call back into. The constructor walks the registry's
 * channels and adds a view item for each channel the provider supports and settings enable; each
 * item holds an action bound to this presenter. Actions read listener at call time, so a listener
 * set after construction is still used. Reporting goes two ways: tracked events sent to the weakly
 * held handler, and a share result logged through CashierUtils.
 */
package app.share.channel

import android.content.pm.PackageManager
import app.base.BaseApplication
import app.common.ext.dispatchEvent
import app.list.adapter.ListMarker
import app.service.locator.ServiceLocator
import com.sdk.settings.api.core.SettingsManager as SettingsRegistry
import app.share.ShareChannel
import a.r.a.track.EventParams
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import cashier.flow.CashierUtils
import com.fenrozo.business.share.channel.ShareChannelViewItem
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.share.IShareChannelProvider
import com.fenrozo.commonbusiness.settings.ILegendCommonSettings
import com.ss.android.tutoring.R
import org.json.JSONObject
import java.lang.ref.WeakReference

class SharePresenter<T>(
    var listener: ShareChannelListener?,
    val content: T,
    val channelProvider: IShareChannelProvider<T>,
    val eventParams: EventParams?,
    private val viewRef: WeakReference<TrackHandler?>?,
) : ListMarker {

    /**
     * Filled only in init, in the registry's order. A channel listed twice yields two items, and a
     * provider supporting none of the listed channels leaves the list empty.
     */
    val channelItems = mutableListOf<ShareChannelViewItem>()

    init {
        ShareChannelRegistry.getChannels().forEach {
            // Channels other than these three are skipped.
            when (it) {
                ShareChannel.WHATSAPP -> {
                    if (channelProvider.supportWhatsApp(content)) {
                        // getPackageInfo throws when the package is absent. Any exception is
                        // mapped to null, so that case reads as not installed.
                        val whatsAppInstalled = BaseApplication.instance.let {
                            try {
                                it.packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES)
                            } catch (e: Exception) {
                                null
                            }
                        } != null
                        // The flag is compared with == true, so missing share settings or an unset
                        // flag hide the channel.
                        if (whatsAppInstalled && SettingsRegistry.obtain(
                                ILegendCommonSettings::class.java
                            ).shareSettings()?.shareWhatsappEnable == true
                        ) {
                            channelItems.add(
                                ShareChannelViewItem(
                                    icon = R.drawable.share_ic_whatsapp,
                                    name = R.string.share_whatsapp,
                                    action = WhatsAppShareAction(this, content)
                                )
                            )
                        }
                    }
                }
                ShareChannel.FACEBOOK -> {
                    if (channelProvider.supportFacebook(content) && SettingsRegistry.obtain(
                            ILegendCommonSettings::class.java
                        ).shareSettings()?.shareFaceBookEnable == true
                    ) {
                        channelItems.add(
                            ShareChannelViewItem(
                                icon = R.drawable.share_ic_facebook,
                                name = R.string.share_facebook,
                                action = FacebookShareAction(this, content)
                            )
                        )
                    }
                }
                ShareChannel.COPY_LINK -> {
                    if (channelProvider.supportCopyLink(content)) {
                        channelItems.add(
                            ShareChannelViewItem(
                                icon = R.drawable.share_ic_copy_link,
                                name = R.string.share_copy_link,
                                action = CopyLinkShareAction(this, content)
                            )
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    fun reportShareClick(channel: String) {
        // The event goes to whatever the weak reference still holds, which may be null once the
        // handler is collected.
        viewRef?.get() dispatchEvent TrackEvent.of("result_share_click").apply {
            // Caller-supplied eventParams are merged first, then share_way and is_login are added.
            // For example, a logged-in copy-link click yields share_way "copy url" and is_login 1.
            params.merge(eventParams)
            addString("share_way", channel)
            addInt(
                "is_login",
                if (ServiceLocator.getService(
                        ILoginService::class.java
                    ).isLogin(BaseApplication.instance)
                ) 1 else 0
            )
        }
    }

    fun reportShareSuccess(channel: String) {
        viewRef?.get() dispatchEvent TrackEvent.of("result_share_success").apply {
            params.merge(eventParams)
            addString("share_way", channel)
            addInt(
                "is_login",
                if (ServiceLocator.getService(
                        ILoginService::class.java
                    ).isLogin(BaseApplication.instance)
                ) 1 else 0
            )
        }
    }

    fun reportShareResult(isSuccess: Boolean, channel: String, failReason: String? = null) {
        // org.json's put removes a key given a null value. So reportShareResult(true, "facebook")
        // logs status 1 with only shareChannel, while (false, "whatsapp", "onShareFail") logs 0
        // with both keys.
        CashierUtils.logEvent("share_success", if (isSuccess) 1 else 0, JSONObject().also {
            it.put("fail_reason", failReason)
            it.put("shareChannel", channel)
        }, null, null)
    }
}
