/*
 * Invoked when its row is tapped: signals channel start, records a "copy url" click, then has the
 * provider copy the content's link, with results going to CopyLinkShareCallback.
 */
package app.share.channel

class CopyLinkShareAction<T>(
    val presenter: SharePresenter<T>,
    val content: T
) : () -> Unit {
    override fun invoke() {
        presenter.listener?.onChannelStart()
        presenter.reportShareClick("copy url")
        presenter.channelProvider.shareToCopyLink(
            content,
            presenter.listener?.getDialog(),
            CopyLinkShareCallback(this)
        )
    }
}
