/*
 * Maps the provider's Facebook outcome to a toast, a listener finish, a log line and analytics.
 * Share success records the success event and a true result. Share failure and request failure
 * show the same failure toast and report false. Request success only ends the channel and logs.
 */
package app.share.channel

import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.share.IShareCallBack
import com.ss.android.tutoring.R

class FacebookShareCallback<T>(
    private val action: FacebookShareAction<T>
) : IShareCallBack {
    override fun onShareSuccess() {
        action.presenter.reportShareSuccess("facebook")
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance.getString(R.string.share_facebook_success)
        )
        action.presenter.listener?.onChannelFinished()
        Logger.i("ShareChannelPresenter", "onShareSuccess:FACEBOOK")
        action.presenter.reportShareResult(true, "facebook")
    }

    override fun onShareFail() {
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance.getString(R.string.share_fail_share)
        )
        action.presenter.listener?.onChannelFinished()
        Logger.i("ShareChannelPresenter", "onShareFail:FACEBOOK")
        // The fail reason is the callback's own name, so the logged result tells a failed share
        // apart from a failed request.
        action.presenter.reportShareResult(false, "facebook", "onShareFail")
    }

    override fun onRequsetFail() {
        ToastUtils.show(
            BaseApplication.instance,
            BaseApplication.instance
                .getString(R.string.share_fail_share)
        )
        action.presenter.listener?.onChannelFinished()
        Logger.i("ShareChannelPresenter", "onRequsetFail:FACEBOOK")
        action.presenter.reportShareResult(false, "facebook", "onRequsetFail")
    }

    override fun onRequsetSuccess() {
        action.presenter.listener?.onChannelFinished()
        Logger.i("ShareChannelPresenter", "onRequsetSuccess:FACEBOOK")
    }
}
