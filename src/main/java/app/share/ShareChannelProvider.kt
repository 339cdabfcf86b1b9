/*
 * Base share provider that reports all three channels as supported and routes each shareTo call
 * through the subclass's shareViaChannel, passing a channel-specific callback. For WhatsApp and
 * Facebook, that callback's success hands the returned url back to shareViaWhatsApp or
 * shareViaFacebook, which forward it to the IShareService found through ServiceLocator; for copy
 * link the url is copied to the clipboard instead.
 */
package app.share

import android.app.Dialog
import app.service.locator.ServiceLocator
import com.welsato.h.share.proto.PB_Share
import com.fenrozo.commonbusiness.service.share.IShareCallBack
import com.fenrozo.commonbusiness.service.share.IShareChannelProvider
import com.fenrozo.commonbusiness.service.share.IShareService
import com.fenrozo.commonbusiness.service.share.RequestShareCallback

abstract class ShareChannelProvider<T : ShareData> : IShareChannelProvider<T> {
    override fun supportWhatsApp(shareData: T): Boolean {
        return true
    }

    override fun supportFacebook(shareData: T): Boolean {
        return true
    }

    override fun supportCopyLink(shareData: T): Boolean {
        return true
    }

    /**
     * Open so subclasses can replace the IShareService handoff; reached from
     * FacebookShareCallback.success with the url the request returned.
     */
    open fun shareViaFacebook(shareData: T, url: String, back: IShareCallBack?) {
        ServiceLocator.getService(IShareService::class.java).parseToFaceBook(shareData, url, back)
    }

    open fun shareViaWhatsApp(shareData: T, url: String, back: IShareCallBack?) {
        ServiceLocator.getService(IShareService::class.java).parseToWhatsApp(shareData, url, back)
    }

    abstract fun shareViaChannel(shareData: T, ch: PB_Share.Channel, callback: RequestShareCallback)

    override fun shareToWhatsApp(shareData: T, dialog: Dialog?, back: IShareCallBack?) {
        shareViaChannel(shareData, PB_Share.Channel.CHANNEL_WHATSAPP, WhatsAppShareCallback(this, shareData, back))
        // The dialog is dismissed as soon as shareViaChannel returns, without waiting for success
        // or fail; a null dialog is skipped.
        dialog?.dismiss()
    }

    override fun shareToFacebook(shareData: T, dialog: Dialog?, back: IShareCallBack?) {
        shareViaChannel(shareData, PB_Share.Channel.CHANNEL_FACEBOOK, FacebookShareCallback(this, shareData, back))
        dialog?.dismiss()
    }

    override fun shareToCopyLink(shareData: T, dialog: Dialog?, back: IShareCallBack?) {
        shareViaChannel(shareData, PB_Share.Channel.CHANNEL_COPYLINK, CopyLinkShareCallback(back))
        dialog?.dismiss()
    }
}
