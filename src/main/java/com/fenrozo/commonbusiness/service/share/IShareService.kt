/*
 * Share module contract: init with the Application, check installation and dialog state, and build
 * a share Dialog. It also posts to Facebook or WhatsApp, either from ShareData plus a URL or from
 * ready content, and shows a share panel. Outcomes go to the nullable callbacks.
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

interface IShareService {
    fun refreshPanelOnConfigChange(isMillet: Boolean)

    fun isShareModuleInstalled(): Boolean

    fun isDialogShown(): Boolean

    /**
     * Returns a non-null Dialog for an item of any type T, with provider as that item's
     * IShareChannelProvider; the listener, event params and reporter may all be null.
     */
    fun <T> obtainShareDialog(
        context: Context,
        shareItem: T,
        provider: IShareChannelProvider<T>?,
        onDismissListener: ((DialogInterface) -> Unit)?,
        eventParams: EventParams?,
        reporter: TrackHandler?
    ): Dialog

    fun init(application: Application)

    fun parseToFaceBook(shareData: ShareData, url: String, callBack: IShareCallBack?)

    fun shareToFacebook(facebookContent: ShareContentBase, context: Context, callBack: IShareCallBack?)

    fun parseToWhatsApp(solutionShareData: ShareData, url: String, callBack: IShareCallBack?)

    fun shareToWhatsApp(whatsAppContent: ShareTextBase, context: Context, callBack: IShareCallBack?)

    fun showSharePanel(activity: Activity, shareData: ShareInfo, callback: IShareActionCallback?)
}
