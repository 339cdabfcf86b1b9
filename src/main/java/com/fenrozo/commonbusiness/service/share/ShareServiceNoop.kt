/*
 * Inert IShareService: every unit method ignores its arguments and returns, so nothing is shared
 * and no IShareCallBack or IShareActionCallback is ever invoked. The query methods report no
 * installed module and no shown dialog. obtainShareDialog still returns a real Dialog, so callers
 * need no null check.
 */
package com.fenrozo.commonbusiness.service.share

import app.share.ShareContentBase
import app.share.ShareData
import app.share.ShareInfo
import app.share.ShareTextBase
import a.r.a.track.EventParams
import a.r.a.track.TrackHandler
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

class ShareServiceNoop : IShareService {
    override fun init(application: Application) {
    }

    override fun parseToFaceBook(
        shareData: ShareData,
        url: String,
        callBack: IShareCallBack?
    ) {
    }

    override fun parseToWhatsApp(
        solutionShareData: ShareData,
        url: String,
        callBack: IShareCallBack?
    ) {
    }

    override fun shareToFacebook(
        facebookContent: ShareContentBase,
        context: Context,
        callBack: IShareCallBack?
    ) {
    }

    override fun shareToWhatsApp(whatsAppContent: ShareTextBase, context: Context, callBack: IShareCallBack?) {
    }

    override fun showSharePanel(
        activity: Activity,
        shareData: ShareInfo,
        callback: IShareActionCallback?
    ) {
    }

    /**
     * A plain, unconfigured Dialog bound to the context; provider, listener, event params and
     * reporter are ignored, so dismissing it runs no listener.
     */
    override fun <T> obtainShareDialog(
        context: Context,
        shareItem: T,
        provider: IShareChannelProvider<T>?,
        onDismissListener: ((DialogInterface) -> Unit)?,
        eventParams: EventParams?,
        reporter: TrackHandler?
    ): Dialog = Dialog(context)

    /**
     * Always false, since this class never shows a dialog.
     */
    override fun isDialogShown(): Boolean = false

    override fun isShareModuleInstalled(): Boolean = false

    override fun refreshPanelOnConfigChange(isMillet: Boolean) {
    }

}
