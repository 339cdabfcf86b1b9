/*
 * Mutable preload settings held as strings; the size defaults to zero.
 */
package legend.preload

data class PreloadInfo(
    var videoModelStr: String? = null,
    var resolution: String? = null,
    var preloadSize: Long = 0
)
