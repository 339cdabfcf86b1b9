package app.text.callbacks

/**
 * Empty type; the anonymous implementation in AsyncImageSpan declares onBitmapLoaded itself.
 */
interface BitmapCallback {

}
