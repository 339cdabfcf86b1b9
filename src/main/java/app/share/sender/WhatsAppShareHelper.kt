/*
 * Sends plain text, or text with an attached uri, to the WhatsApp app through an ACTION_SEND
 * intent locked to its package. The outcome goes to an optional callback. Failure is reported only
 * when no activity resolves the intent, and success as soon as the app is started.
 */
package app.share.sender

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.share.ShareTextBase
import com.fenrozo.commonbusiness.service.share.IShareCallBack

/**
 * Shares text (and an image) to WhatsApp: Android is handed a send intent for its package. The
 * share fails when WhatsApp is not installed.
 */
object WhatsAppShareHelper {

    const val PACKAGE = "com.whatsapp"

    @JvmStatic
    fun share(context: Context, content: ShareTextBase, callback: IShareCallBack?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            setPackage(PACKAGE)
            // Content of any other subtype leaves the intent with no type and no extras.
            when (content) {
                is ShareTextBase.PlainTextContent -> {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content.text)
                }
                is ShareTextBase.TextWithUriContent -> {
                    type = "image/*"
                    putExtra(Intent.EXTRA_TEXT, content.text)
                    putExtra(Intent.EXTRA_STREAM, content.uri)
                    // This grant lets the receiving app read the attached uri, for example a
                    // content uri from a FileProvider.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            callback?.onShareFail()
            return
        }
        context.startActivity(intent)
        callback?.onShareSuccess()
    }
}
