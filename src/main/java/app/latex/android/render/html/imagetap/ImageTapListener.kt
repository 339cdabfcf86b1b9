package app.latex.android.render.html.imagetap

/** Told when an image of a rendered text is tapped. */
interface ImageTapListener {
    fun onImageTap(url: String)
}
