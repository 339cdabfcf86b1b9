/*
 * Share channels for an item of type T: each supportX check pairs with a shareToX call that takes
 * an optional dialog and an IShareCallBack.
 */
package com.fenrozo.commonbusiness.service.share

import android.app.Dialog

interface IShareChannelProvider<T> {

    fun supportWhatsApp(shareItem: T): Boolean
    fun supportFacebook(shareItem: T): Boolean
    fun supportCopyLink(shareItem: T): Boolean

    fun shareToFacebook(shareItem: T, panelDialog: Dialog?, callBack: IShareCallBack?)
    fun shareToWhatsApp(shareItem: T, dialog: Dialog?, callBack: IShareCallBack?)
    fun shareToCopyLink(shareItem: T, dialog: Dialog?, callBack: IShareCallBack?)
}
