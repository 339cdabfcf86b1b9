/*
 * Implements the share service on top of a share SDK. init configures the SDK controller once with
 * this module's config, channel, network, image, logging and permission providers. The other calls
 * send content to the Facebook and WhatsApp helpers, to a generic share panel, or to a
 * ShareDialog. The only state kept here is the shareDialog field: obtainShareDialog sets it and
 * the dialog's dismiss listener clears it, so isDialogShown and refreshPanelOnConfigChange act on
 * the most recently obtained dialog until it closes. parseToWhatsApp chooses between a text share,
 * a local image, a cached image and an asynchronous image download.
 */
package com.fenrozo.business.share

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import androidx.core.content.FileProvider
import app.base.BaseApplication
import app.solution.teacher.PathUtils
import app.common.threads.AppExecutors
import app.share.ShareContentBase
import app.share.ShareData
import app.share.ShareDialogData
import app.share.ShareInfo
import app.share.ShareTextBase
import app.share.channel2.ChannelListFilter
import app.share.image.ImageDownloader
import app.share.image.ShareChannelsImpl
import app.share.image.ShareConfigImpl
import app.share.image.ShareEventLogger
import app.share.image.ShareNetworkImpl
import app.share.image.SharePermissionsImpl
import app.share.original.OriginalPictureShareCallback
import app.share.original.OriginalShareConfig
import app.share.panel.ShareDetailDialog
import app.share.panel.SharePanelPresenter
import app.share.sender.FacebookShareHelper
import app.share.sender.WhatsAppShareHelper
import a.r.a.track.EventParams
import a.r.a.track.TrackHandler
import com.bytedance.common.utility.Logger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.fenrozo.business.share.dialog.ShareDialog
import com.fenrozo.commonbusiness.service.share.IShareActionCallback
import com.fenrozo.commonbusiness.service.share.IShareCallBack
import com.fenrozo.commonbusiness.service.share.IShareChannelProvider
import com.fenrozo.commonbusiness.service.share.IShareService
import com.ss.android.tutoring.R
import share.api.callback.ShareCallback
import shareapi.model.ShareContent2
import share.core.ShareSdkManager
import share.imagecache.ImageTokenCache
import share.api.panel.ShareModel
import share.spi.ShareParams
import share.ui.ShareController
import java.io.File
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ShareServiceImpl : IShareService {
    companion object {
        private const val TAG = "ShareServiceImpl"
    }
    @JvmField
    var shareDialog: ShareDialog<*>? = null

    /**
     * Wraps an IShareActionCallback as the SDK's ShareCallback; because the body is empty, every
     * ShareCallback member comes from the interface's own default implementations.
     */
    class ActionCallbackAdapter constructor(val callback: IShareActionCallback?) : ShareCallback

    override fun isDialogShown(): Boolean {
        // Reports false when no dialog is held.
        return shareDialog?.isShowing ?: false
    }

    override fun refreshPanelOnConfigChange(isLandscape:Boolean) {
        // Passes the new orientation to the held dialog; it does nothing once the dialog has been
        // dismissed or if none was obtained.
        shareDialog?.dismissIfShowing(isLandscape)
    }

    override fun init(application: Application) {
        val param = ShareParams().apply {
            configProvider = ShareConfigImpl()
            channelProvider = ShareChannelsImpl()
            eventHandler = ShareNetworkImpl()
            imageLoader = ImageDownloader()
            eventListener = ShareEventLogger()
            permissionManager = SharePermissionsImpl()
        }
        val controller = ShareSdkManager.getInstance()
        // The flag is set before any setup work, so a second init call skips the whole block,
        // including applyParams and setup.
        if (!controller.initialized) {
            controller.initialized = true
            // An existing SDK context is kept, and only a missing one is filled with the
            // application context.
            if (controller.context == null) {
                controller.context = application.applicationContext
            }
            // The provider set built above reaches the ShareController before
            // ShareSdkManager.setup runs.
            ShareController.InstanceHolder.instance.applyParams(param)
            controller.setup()
            // Read the stored token pattern, falling back to the default one
            ImageTokenCache.InstanceHolder.instance.prefs.preferences
                .getString("token_regex", "\u20ac[0-9A-Za-z]{5}\u20ac[0-9A-Za-z]{6}")

            // release runs only when the ShareController reports that it is not locked.
            if (!ShareController.InstanceHolder.instance.isLocked()) {
                controller.release()
            }
        }
    }

    override fun shareToFacebook(facebookContent: ShareContentBase, context: Context, callback: IShareCallBack?) {
        FacebookShareHelper.share(context, facebookContent, callback)
    }

    override fun shareToWhatsApp(whatsAppContent: ShareTextBase, context: Context, callback: IShareCallBack?) {
        WhatsAppShareHelper.share(context, whatsAppContent, callback)
    }

    override fun parseToFaceBook(
        shareData: ShareData, url: String, callback: IShareCallBack?
    ) {
        // Only url is used: it becomes link content with empty first two arguments and is posted
        // with the application context, not a caller context.
        shareToFacebook(ShareContentBase.LinkShareContent("", "", url), BaseApplication.instance, callback)
        Logger.i(TAG, "parseToFaceBook")
    }

    /**
     * WhatsApp分享纯文本
     */
    fun shareToWhatsAppOnlyText(
        summary: String?,
        text: String?,
        callback: IShareCallBack?
    ) {
        // A null summary falls back to the localized WhatsApp share text, so summary null and text
        // "x" give that string, a space, then "x".
        val sum = summary?:BaseApplication.instance.getString(R.string.solution_share_whatsapp_content)
        shareToWhatsApp(
            ShareTextBase.PlainTextContent("$sum $text"),
            BaseApplication.instance, callback
        )
        Logger.i(TAG, "shareToWhatsAppOnlyText")
    }

    /**
     * 加载本地图片分享到whatsapp
     */
    fun shareToWhatsAppByImage(
        file: File, text: String?, callback: IShareCallBack?
    ) {
        // FileProvider builds a content Uri under the authority packageName + ".provider" and
        // throws IllegalArgumentException if the file lies outside that provider's declared paths.
        val uri = FileProvider.getUriForFile(
            BaseApplication.instance, BaseApplication.instance.packageName.plus(".provider"), file
        )
        // Unlike the text-only path, the summary here is always the resource string.
        val summary = BaseApplication.instance.getString(R.string.solution_share_whatsapp_content)
        shareToWhatsApp(
            ShareTextBase.TextWithUriContent("$summary $text", uri),
            BaseApplication.instance, callback
        )
        Logger.i(TAG, "shareToWhatsAppByImage")
    }

    override fun <T> obtainShareDialog(
        context: Context, data: T, provider: IShareChannelProvider<T>?,
        onDismiss: ((DialogInterface) -> Unit)?, eventParams: EventParams?, trackHandler: TrackHandler?
    ): Dialog {
        // trackHandler is held through a WeakReference, so the dialog data alone does not keep it
        // reachable.
        return ShareDialogData(data, provider, eventParams, WeakReference(trackHandler)).let {
            ShareDialog<T>(context, it).apply {
                // Inside this lambda, this is the ShareDialog from apply, so the caller's
                // onDismiss receives that dialog before the field is cleared.
                this.setOnDismissListener {
                    onDismiss?.invoke(this)
                    shareDialog = null
                }
                // A later call replaces this reference with the newer dialog.
                shareDialog = this
            }
        }
    }

    override fun isShareModuleInstalled(): Boolean  = true

    override fun showSharePanel(activity: Activity, shareData: ShareInfo, callback: IShareActionCallback?) {
        // Copies ShareInfo's title, desc, link and imageUrl one-to-one into the SDK content model.
        val c = ShareContent2().apply {
            title = shareData.title
            text = shareData.desc
            targetUrl = shareData.link
            imageUrl = shareData.imageUrl
        }
        // These channel keys are handed to ChannelListFilter for this panel.
        val defShare = listOf(
            "wechat",
            "wechatmoment",
            "qq",
            "qqzone"
        )
        val listener = ActionCallbackAdapter(callback)
        val m = ShareModel().apply {
            this.activity = activity
            shareContent = c
            panelId = "3772_dalishare_1"
            shareCategory = "dalishare"
            shareCallback = listener
            channelFilter = ChannelListFilter(defShare)

        }
        if (m.shareContent != null) {
            ShareSdkManager.getInstance().setListener(null)
        }
        // The presenter receives the model both in its constructor and in showPanel, along with
        // false and its own panelListener.
        SharePanelPresenter(m, ShareDetailDialog(activity)).run { showPanel(m, false, panelListener) }
    }

    override fun parseToWhatsApp(
        shareData: ShareData, url: String, callback: IShareCallBack?
    ) {
        // Order of choices: an empty title means a text-only share with imageUrl as the summary.
        // Otherwise desc is tried as an existing local path, then a cached file keyed by the
        // title's MD5, then a download that uses title as the image URL.
        if (shareData.title.isNullOrEmpty()) {
            shareToWhatsAppOnlyText(shareData.imageUrl, url, callback)
        } else {
            val desc = shareData.desc
            if (desc != null) {
                // desc is read as a file path; if no such file exists, the code falls through to
                // the cache lookup.
                val file = if (File(desc).exists()) File(desc) else null
                if (file != null) {
                    shareToWhatsAppByImage(file, url, callback)
                    return
                }
            }
            val title = shareData.title
            val titleMd5 = if (title != null) {
                try {
                    val instance = MessageDigest.getInstance("MD5")
                    val digest = instance.digest(title.toByteArray())
                    val sb = StringBuffer()
                    for (b in digest) {
                        // Masking with 0xff maps the signed byte to 0..255, and the zero pad keeps
                        // two characters per byte. For example, byte -1 gives ff and byte 10 gives
                        // 0a, so 16 digest bytes yield 32 hex characters.
                        var hex = Integer.toHexString(b.toInt() and 0xff)
                        if (hex.length < 2) {
                            hex = "0$hex"
                        }
                        sb.append(hex)
                    }
                    sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                    ""
                }
            } else {
                null
            }
            // A given title always yields the same name, such as search_ followed by 32 hex
            // characters and .jpeg, so an earlier download can be reused.
            val saveFileName = "search_${titleMd5}.jpeg"
            val saveFile = PathUtils.getTempFile(saveFileName)
            if (saveFile.exists()) {
                shareToWhatsAppByImage(saveFile, url, callback)
            } else {
                if (shareData.title != null) {
                    // title, not imageUrl, is used as the image source URL.
                    val imageUrl = shareData.title?.takeIf { it.isNotEmpty() }
                    if (imageUrl != null) {
                        val request = ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(imageUrl)
                        ).build()
                        // OriginalShareConfig is passed as the caller context of the Fresco fetch.
                        val dataSource = Fresco.getImagePipeline()
                            .fetchDecodedImage(request, OriginalShareConfig())
                        // The rest of the share is left to this callback, which also receives the
                        // target cache file.
                        val originalPictureShareCallback = OriginalPictureShareCallback(
                            this, shareData, url, callback,
                            saveFile
                        )
                        // Results are delivered on AppExecutors.io, and the method returns at once
                        // without sharing anything synchronously.
                        dataSource.subscribe(
                            originalPictureShareCallback,
                            AppExecutors.io
                        )
                        return
                    }
                }
                shareToWhatsAppOnlyText(shareData.imageUrl, url, callback)
            }
        }
    }
}
