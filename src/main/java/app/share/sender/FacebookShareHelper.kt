/*
 * Sends a link to the Facebook app through an ACTION_SEND intent locked to its package, and
 * reports the outcome to an optional callback. Only link content with a non-empty link is shared.
 * Any other content fails, and so does a device where no activity accepts the intent.
 */
package app.share.sender

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.share.ShareContentBase
import com.fenrozo.commonbusiness.service.share.IShareCallBack

/**
 * Shares a link to the Facebook app: Android is handed a send intent for its package. The share
 * fails when Facebook is not installed.
 */
object FacebookShareHelper {

    const val PACKAGE = "com.facebook.katana"

    @JvmStatic
    fun share(context: Context, content: ShareContentBase, callback: IShareCallBack?) {
        val link = (content as? ShareContentBase.LinkShareContent)?.link
        if (link.isNullOrEmpty()) {
            callback?.onShareFail()
            return
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            setPackage(PACKAGE)
            putExtra(Intent.EXTRA_TEXT, link)
            // The subject extra is set only for a non-empty title.
            if (content is ShareContentBase.LinkShareContent && content.title.isNotEmpty()) {
                putExtra(Intent.EXTRA_SUBJECT, content.title)
            }
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // This is null when the package is not installed or has no activity for a text send.
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            callback?.onShareFail()
            return
        }
        context.startActivity(intent)
        // Success here means the app was opened, not that anything was posted.
        callback?.onShareSuccess()
    }
}
