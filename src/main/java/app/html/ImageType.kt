/*
 * Kinds of img tag, each deciding how createImageInfo computes sizes.
 */
package app.html

enum class ImageType {
    COMMON,
    LATEX,
    SLICE,
    CHIP,
    SNAPSHOT,
}
