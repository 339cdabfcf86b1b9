/*
 * Turns the provider's copy-link outcome into UI and analytics. Every callback ends the channel
 * through the listener, but only the request callbacks show a toast and report a result; request
 * success also records the share-success event before ending the channel.
 */
package app.share.channel

import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.share.IShareCallBack
import com.ss.android.tutoring.R

class CopyLinkShareCallback<T>(
    private val action: CopyLinkShareAction<T>
) : IShareCallBack {
    /**
     * Share success and share failure only end the channel. For this channel the copy outcome is
     * reported from the request callbacks below.
     */
    override fun onShareSuccess() {
        action.presenter.listener?.onChannelFinished()
    }

    override fun onShareFail() {
        action.presenter.listener?.onChannelFinished()
    }

    override fun onRequsetFail() {
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance
                .getString(R.string.share_fail_copy)
        )
        action.presenter.listener?.onChannelFinished()
        Logger.i("ShareChannelPresenter", "onRequsetFail:COPY_URL")
        action.presenter.reportShareResult(false, "copy url", "onRequsetFail")
    }

    override fun onRequsetSuccess() {
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance.getString(R.string.share_copy_success)
        )
        action.presenter.reportShareSuccess("copy url")
        action.presenter.listener?.onChannelFinished()
        Logger.i("ShareChannelPresenter", "onRequsetSuccess:COPY_URL")
        action.presenter.reportShareResult(true, "copy url")
    }
}
