/*
 * Invoked when its row is tapped: signals channel start, records a "whatsapp" click, then has the
 * provider share the content with the listener's dialog, with results going to
 * WhatsAppShareCallback.
 */
package app.share.channel

class WhatsAppShareAction<T>(
    val presenter: SharePresenter<T>,
    val content: T
) : () -> Unit {
    override fun invoke() {
        presenter.listener?.onChannelStart()
        presenter.reportShareClick("whatsapp")
        presenter.channelProvider.shareToWhatsApp(
            content,
            presenter.listener?.getDialog(),
            WhatsAppShareCallback(this)
        )
    }
}
