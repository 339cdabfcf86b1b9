/*
 * Invoked when its row is tapped: signals channel start, records a "facebook" click, then has the
 * provider share the content with the listener's dialog, with results going to
 * FacebookShareCallback.
 */
package app.share.channel

class FacebookShareAction<T>(
    val presenter: SharePresenter<T>,
    val content: T
) : () -> Unit {
    override fun invoke() {
        presenter.listener?.onChannelStart()
        presenter.reportShareClick("facebook")
        presenter.channelProvider.shareToFacebook(
            content,
            presenter.listener?.getDialog(),
            FacebookShareCallback(this)
        )
    }

}
