package app.util.image

/**
 * Downsampling of photos before they are compressed and uploaded.
 */
object ImageUtils {
    /** The longest side a photo keeps after downsampling. */
    private const val MAX_SIDE = 2048

    /**
     * The power of two the photo is divided by so that its longest side is at most 2048 pixels,
     * e.g. 4000 x 3000 gives 2 and 1200 x 900 gives 1.
     */
    @JvmStatic
    fun calculateScale(width: Int, height: Int): Int {
        var scale = 1
        val longest = maxOf(width, height)
        while (longest / scale > MAX_SIDE) {
            scale *= 2
        }
        return scale
    }

    /** BitmapFactory's inSampleSize for the same rule. */
    @JvmStatic
    fun calculateInSampleSize(width: Int, height: Int): Int = calculateScale(width, height)
}
