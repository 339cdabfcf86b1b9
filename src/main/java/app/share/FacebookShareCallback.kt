/*
 * Relays the share request result for Facebook: on success the url goes to the provider's
 * shareViaFacebook, then success is reported to the optional callback; failure is only forwarded.
 */
package app.share

import com.fenrozo.commonbusiness.service.share.IShareCallBack
import com.fenrozo.commonbusiness.service.share.RequestShareCallback

class FacebookShareCallback<T : ShareData>(
        private val channelProvider: ShareChannelProvider<T>,
        private val shareData: T,
        private val callback: IShareCallBack?
) : RequestShareCallback {
    override fun fail() {
        callback?.onRequsetFail()
    }

    override fun success(url: String) {
        channelProvider.shareViaFacebook(shareData, url, callback)
        callback?.onRequsetSuccess()
    }
}
