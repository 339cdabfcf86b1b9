package app.html

/**
 * How a snapshot image's size is picked from its data-spec list: the nearest fixed bucket, or the
 * first spec at least as wide as the screen.
 */
enum class DpiMode {
    DPI_NEAREST,
    DPI_HIGHER
}
