package app.latex.android.render.html.texttap

/** Told when a link of a rendered text is tapped. */
interface TextTapListener {
    fun onTextTap(text: String)
}
