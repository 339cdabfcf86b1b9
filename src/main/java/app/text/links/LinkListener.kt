package app.text.links

/** Told when a link span is clicked. */
interface LinkListener {
    fun onLinkClick(text: String)
}
