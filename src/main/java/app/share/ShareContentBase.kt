/*
 * Sealed share content whose only variant is a link with title and description.
 */
package app.share

import com.fenrozo.commonbusiness.service.share.ShareContent

sealed class ShareContentBase : ShareContent {
    class LinkShareContent(
        val title: String,
        val desc: String,
        val link: String
    ) : ShareContentBase()
}
