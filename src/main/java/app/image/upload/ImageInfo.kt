/*
 * Immutable holder for the tosKey string of one image.
 */
package app.image.upload

data class ImageInfo(
    val tosKey: String,
)
