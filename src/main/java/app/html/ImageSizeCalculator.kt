/*
 * Turns the size attributes of HTML img tags into pixel dimensions for rendering. The constructor
 * measures CJK and Latin glyph heights with the supplied Paint. parseLength reads CSS-like length
 * strings by their unit and passes plain numbers to parseDimension for dp conversion.
 * createImageInfo chooses which params to read by ImageType and fills an ImageInfo. Chip images
 * are scaled to fit the max width and the text size. Snapshot images get a spec chosen from the
 * screen width in dp, and that spec also rewrites the image URL.
 */
package app.html

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import app.share.support.ShareUtils
import app.base.util.collection.CollectionUtils

/**
 * snapshotImageSizeStrategy decides whether snapshot specs are matched against the listed entries
 * (DPI_HIGHER) or against fixed width thresholds.
 */
class ImageSizeCalculator(val ctx: Context, val paint: Paint, val snapshotImageSizeStrategy: DpiMode) {
    var cjkTextHeight: Int = 0
    var latinTextHeight: Int = 0

    /**
     * Heights are measured only once here, so later changes to the Paint's text size do not affect
     * the ex ratio.
     */
    init {
        val rect = Rect()
        paint.getTextBounds("测）", 0, 2, rect)
        cjkTextHeight = rect.height()
        rect.setEmpty()
        paint.getTextBounds("x", 0, 1, rect)
        latinTextHeight = rect.height()
    }

    /**
     * Converts a dp size to absolute pixels.
     *
     * @param value Size value which needs to be converted.
     * @return Value in absolute pixels.
     */
    fun parseDimension(context: Context, value: String): Float {
        // Non-numeric input makes toFloat throw NumberFormatException, which propagates through
        // parseLength and createImageInfo.
        return ShareUtils.dipToPxInt(context, value.toFloat()).toFloat()
    }

    /**
     * Length values have the form:
     * ```
     * length ::= number units
     * units ::= (length_unit | screen_unit | other_unit)
     * ```
     */
    fun parseLength(context: Context, paint: Paint, length: String): Int {
        var pixels = 0f
        // Branches are tested in order with contains, so a string holding both em and px is
        // handled as em.
        when {
            length.contains("em") -> {
                //1 em is equal to the current font size.(Note: when applied to
                // the font-size property itself, it means 1em is equal to the
                // font size of the parent element)
                //TODO retrospect to make it more explicit
                pixels = paint.textSize * 2
            }
            // The numeric part is ignored here and in the em branch: the result is twice the
            // Paint's text size, e.g. 48 for a textSize of 24.
            length.contains("%") -> {
                pixels = paint.textSize * 2
            }
            length.contains("ex") -> {
                //1 ex is equal to the x-height of the current font.(The
                // x-height is often about half of the font-size)
                val ratio = cjkTextHeight.toFloat() / latinTextHeight
                //"123:50ex"
                if (length.matches("^\\d+(\\.\\d+)?ex$".toRegex())) {
                    // A bare number such as 50ex is converted as dp after dropping the two-letter
                    // unit.
                    pixels = parseDimension(ctx, length.substring(0, length.length - 2))
                } else {
                    // Otherwise the number between the colon and ex is read.
                    val start = length.indexOf(":")
                    val end = length.indexOf("ex")
                    if (start >= 0 && end >= 0 && start < length.length && end < length.length) {
                        // Multiplying ratio by latinTextHeight gives cjkTextHeight, so the result
                        // is half the number times the CJK glyph height times 0.8; e.g. x:10ex
                        // with cjkTextHeight 20 gives 10/2*20*0.8 = 80.
                        pixels = (length.substring(start + 1, end).toFloat() / 2 * latinTextHeight * ratio) * 0.8f
                    }
                }
            }
            length.contains("px") -> {
                //Pixels. A pixel is a single square on the computer screen (1px = 1/96th of 1in)
                //"123px"
                if (length.matches("^\\d+(\\.\\d+)?px$".toRegex())) {
                    // For example, 123px converts 123 as dp.
                    pixels = parseDimension(context, length.substring(0, length.length - 2))
                } else {
                    //"coordinate_width:123px"
                    val start = length.indexOf(":")
                    // If either the colon or px is missing, pixels stays 0.
                    val end = length.indexOf("px")
                    if (start >= 0 && end >= 0 && start < length.length && end < length.length) {
                        // For example, coordinate_width:123px reads 123.
                        pixels = parseDimension(context, length.substring(start + 1, end))
                    }
                }
            }
            else -> {
                // Unitless values, such as the default font size 16, are treated as dp.
                pixels = parseDimension(context, length)
            }
        }
        // The conversion truncates toward zero.
        return pixels.toInt()
    }

    /**
     * create image info from params and config
     * @param params params attached with img tag
     */
    fun createImageInfo(params: Map<String, String?>, maxWidth: Int, imageType: ImageType, imgUrl: String): ImageInfo {
        // imgUrl is set first, so the early returns still carry the original URL.
        val imageInfo = ImageInfo()
        imageInfo.imgUrl = imgUrl
        when (imageType) {
            ImageType.COMMON -> {
                // A missing key leaves the ImageInfo default untouched.
                params["width"]?.let {
                    imageInfo.width = parseLength(ctx, paint, it)
                }
                params["height"]?.let {
                    imageInfo.height = parseLength(ctx, paint, it)
                }
            }
            ImageType.LATEX -> {
                //"style":"width=8193px;height=34px;vertical-align=-13px"
                //value"vertical-align:123px\""
                params["style"]?.let { style ->
                    if (style.isEmpty()) {
                        return@let
                    }
                    // Spaces are stripped, and each semicolon-separated declaration is matched by
                    // its property prefix.
                    style.replace(" ", "").split(";").forEach {
                        if (it.startsWith("width")) {
                            imageInfo.width = parseLength(ctx, paint, it)
                        } else if (it.startsWith("height")) {
                            imageInfo.height = parseLength(ctx, paint, it)
                        } else if (it.startsWith("vertical-align")) {
                            imageInfo.vertical = parseLength(ctx, paint, it)
                        } else if (it.startsWith("margin-top")) {
                            imageInfo.marginTop = parseLength(ctx, paint, it)
                        } else if (it.startsWith("margin-bottom")) {
                            imageInfo.marginBottom = parseLength(ctx, paint, it)
                        }
                    }
                }
            }
            ImageType.SLICE -> {
                params["coordinate_width"]?.let {
                    imageInfo.width = parseLength(ctx, paint, it)
                }
                params["coordinate_height"]?.let {
                    imageInfo.height = parseLength(ctx, paint, it)
                }
            }
            ImageType.CHIP -> {
                params["coordinate_width"]?.let {
                    imageInfo.width = parseLength(ctx, paint, it)
                }
                params["coordinate_height"]?.let {
                    imageInfo.height = parseLength(ctx, paint, it)
                }
                //"font_size":"17px"

                //we firstly check the image width, if it's larger than provided max size,
                //set it equal to the max size
                val originalPicSize: Float
                // Worked example: maxWidth 300 with width 600 and height 200 gives a factor of
                // 0.5, so the size becomes 300 by 100.
                if (imageInfo.width > maxWidth) {
                    originalPicSize = maxWidth.toFloat() / imageInfo.width
                } else {
                    originalPicSize = 1.0f
                }

                imageInfo.width = (imageInfo.width * originalPicSize).toInt()
                imageInfo.height = (imageInfo.height * originalPicSize).toInt()

                //"width=126px;height=46px;vertical-align=0px;coordinate_width=38px;coordinate_height=38px;font_size=16px"
                //we then check the font size of image, if original font size is larger than screen font size,
                //set the image size with the scale, make it match font size
                val imgFontSize = parseLength(ctx, paint, params["font_size"] ?: "16")
                // Continuing the example: if font_size parses to 64 px, imgTextWidth is 32; with a
                // textSize of 24, scale is 0.75, giving 225 by 75.
                val imgTextWidth = (originalPicSize * imgFontSize).toInt()
                val scale: Float
                // Checking for a zero width guards the division below.
                if (imgTextWidth == 0) {
                    scale = 1.0f
                } else {
                    if (imgTextWidth > paint.textSize) {
                        scale = paint.textSize / imgTextWidth
                    } else {
                        scale = 1.0f
                    }
                }

                imageInfo.width = (imageInfo.width * scale).toInt()
                imageInfo.height = (imageInfo.height * scale).toInt()
            }
            ImageType.SNAPSHOT -> {
                //process snapshot params
                val spec = params["data-spec"]
                // Without data-spec, only imgUrl is set.
                if (spec == null || spec.isEmpty()) {
                    return imageInfo
                }
                // For example, maxWidth 1080 at density 3 gives 360 dp.
                val widthDp = maxWidth / ctx.resources.displayMetrics.density

                val fontSizeStr = params["font_size"] ?: "16"
                var imgFontSize = parseLength(ctx, paint, fontSizeStr)
                // This is the ratio of the screen text size to the image's font size in px. When
                // they are equal, scale is 1 and maxPoint equals the dp width.
                var scale = paint.textSize / imgFontSize
                //screen width in whole dp, scaled down by the font ratio
                val densityDpi = widthDp.toInt()
                val maxPoint = (densityDpi / scale).toInt()
                val specs = spec.split(",")
                var appliedSpec = ""
                if (snapshotImageSizeStrategy == DpiMode.DPI_HIGHER) {
                    val nodeList = ArrayList<SizeEntry>()
                    specs.forEach {
                        try {
                            // Each entry is read as key-width-height, and entries that fail to
                            // split or parse are skipped silently.
                            val nodes = it.split("-")
                            val key = nodes[0]
                            val dpi = nodes[1].toInt()
                            nodeList.add(SizeEntry(key, dpi, it))
                        } catch (e: Exception) {
                        }
                    }
                    if (nodeList.size > 1) {
                        CollectionUtils.sort(nodeList, NodeComparator())
                    }
                    // The first entry in comparator order whose width is at least maxPoint wins.
                    // If none qualifies, appliedSpec stays empty.
                    for (node in nodeList) {
                        if (maxPoint <= node.width) {
                            appliedSpec = node.key
                            break
                        }
                    }
                } else {
                    // Fixed thresholds pick the largest bucket that does not exceed maxPoint; e.g.
                    // 360 is below 375 and yields 320.
                    if (maxPoint >= 768) {
                        appliedSpec = "768"
                    } else if (maxPoint >= 534) {
                        appliedSpec = if (snapshotImageSizeStrategy == DpiMode.DPI_HIGHER) "768" else "534"
                    } else if (maxPoint >= 411) {
                        appliedSpec = if (snapshotImageSizeStrategy == DpiMode.DPI_HIGHER) "534" else "411"
                    } else if (maxPoint >= 375) {
                        appliedSpec = if (snapshotImageSizeStrategy == DpiMode.DPI_HIGHER) "411" else "375"
                    } else {
                        appliedSpec = if (snapshotImageSizeStrategy == DpiMode.DPI_HIGHER) "375" else "320"
                    }
                }
                // If no bucket matched, the info is returned without sizes.
                if (appliedSpec.isEmpty()) {
                    return imageInfo
                }

                for (specItem in specs) {
                    // Entries are matched by the prefix of the whole item.
                    if (!specItem.startsWith(appliedSpec)) {
                        continue
                    }
                    val specNodes = specItem.split("-")
                    imageInfo.spec = Integer.parseInt(specNodes[0])
                    // Spec sizes are scaled by density and scale; e.g. 320-300-200 at density 3
                    // and scale 1 gives 900 by 600.
                    imageInfo.width = (ctx.resources.displayMetrics.density * scale * specNodes[1].toInt()).toInt()
                    imageInfo.height = (ctx.resources.displayMetrics.density * scale * specNodes[2].toInt()).toInt()
                    imageInfo.scale = scale

                    //drop the last "-" segment of the url and append the chosen spec
                    val nodes = imgUrl.split("-")
                    var url = ""
                    for ((index, node) in nodes.withIndex()) {
                        if (index == nodes.size - 1) {
                            continue
                        }
                        url += node
                        url += '-'
                    }
                    // For example, a-b-c.png becomes a-b-320.png.
                    imageInfo.imgUrl = url + imageInfo.spec + ".png"
                    // Only the first matching entry is applied.
                    break
                }
            }
        }
        return imageInfo
    }
}
