/*
 * Sealed text share content, either plain text or text paired with a Uri, so a when over it is
 * exhaustive.
 */
package app.share

import android.net.Uri
import com.fenrozo.commonbusiness.service.share.ShareContent

sealed class ShareTextBase : ShareContent {
    class PlainTextContent(
        val text: String
    ) : ShareTextBase()

    class TextWithUriContent(
        val text: String, val uri: Uri
    ) : ShareTextBase()
}
