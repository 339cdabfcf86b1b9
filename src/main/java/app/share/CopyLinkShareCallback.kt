/*
 * On success copies the returned url to the clipboard, then reports success to the optional
 * callback; failure is only forwarded.
 */
package app.share

import app.common.util.CommonUtils
import com.fenrozo.commonbusiness.service.share.IShareCallBack
import com.fenrozo.commonbusiness.service.share.RequestShareCallback

class CopyLinkShareCallback(val callback: IShareCallBack?) : RequestShareCallback {
    override fun fail() {
        callback?.onRequsetFail()
    }

    override fun success(url: String) {
        CommonUtils.copyToClipboard(url, null, 1)
        callback?.onRequsetSuccess()
    }
}
