package app.share

import com.fenrozo.commonbusiness.service.share.ShareContent

/**
 * Sealed, so a when over it can cover every subtype exhaustively.
 */
sealed class ShareContentBase : ShareContent {
    class LinkShareContent(
        title: String,
        desc: String,
        link: String
    ) : ShareContentBase()
}
