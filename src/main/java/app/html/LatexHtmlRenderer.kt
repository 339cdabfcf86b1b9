/*
 * Turns HTML that contains inline LaTeX into a styled SpannableStringBuilder. renderHtml records
 * the CharacterStyle spans already on the input, keyed by their text. It replaces each \( ... \)
 * formula with a numbered <tex> placeholder, strips newlines, and hands the string to
 * HtmlTagHandler.parse, whose callback maps tags to alignment, strike, underline, size,
 * decoration, image and formula spans. Formulas go through TexRenderer with the flags built in
 * init and are appended as object-replacement characters carrying TexSpan. Images, and formulas
 * that cannot be drawn, become AsyncImageSpan placeholders sized by ImageSizeCalculator and
 * calculateScale; afterwards the decorations and the recorded spans are attached to the result.
 */
package app.html

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.text.Editable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BulletSpan
import android.text.style.CharacterStyle
import android.text.style.ImageSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.DisplayMetrics
import app.text.spans.AsyncImageSpan
import app.text.spans.BlankBitmapDrawable
import app.text.spans.TexSpan
import app.text.spans.TransparentBitmapDrawable
import app.text.spans.decoration.CircleDecoration
import app.text.spans.decoration.DashedLineDecoration
import app.text.spans.decoration.DecorationType
import app.text.spans.decoration.DotDecoration
import app.text.spans.decoration.DoubleLineDecoration
import app.text.spans.decoration.LineDecorationSpan
import app.text.spans.decoration.ShortDashedLineDecoration
import app.math.atoms.RenderFlags
import app.math.atoms.SpanGroup
import app.math.atoms.TexRenderer
import app.math.atoms.TexResult
import app.math.atoms.ErrorListener
import app.latex.android.render.core.setup.AppHolder
import kotlin.jvm.internal.Ref
import kotlin.math.min
import java.net.URLDecoder
import java.util.regex.Pattern

class LatexHtmlRenderer
(private val context: Context,
    /**
     * @param textSize char size of rendered Latex formula.
     */
    private val textSize: Float,
    /**
     * render mode 1, 2 or 3, selects the extra render flags
     */
    private val renderMode: Int,
    /**
     * max width of image, in pixels
     */
    val maxWidth: Int,
    /**
     * max height of image, in pixels
     */
    private val maxHeight: Int,
    /**
     * receives errors raised while rendering
     */
    val errorListener: ErrorListener?,
    /**
     * custom handler for tags the renderer does not handle itself
     */
    private val tagHandler: ((tag: String, editable: Editable, startIndex: Int, attributes: HashMap<String, String>) -> Unit)?
)
{
    // Bit set passed to every TexRenderer parse call; it is built once in init and never changed
    // afterwards.
    private var renderFlags: Int = 0

    /**
     *  dpi calculation method
     *  original value DPI_NEAREST
     */
    var dpiMode: DpiMode =   DpiMode.DPI_NEAREST

    /**
     *  Android text paint instance **/
    val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    // Lazy, so the calculator gets the dpiMode value current at its first use; changing dpiMode
    // after the first image has been sized no longer affects it.
    private val imageParser: ImageSizeCalculator by lazy { ImageSizeCalculator(context, textPaint, dpiMode) }

    init {
        // The non-null assertion below throws if the context reports no display metrics.
        val dm: DisplayMetrics? = context.resources.displayMetrics
        textPaint.density = dm!!.density
        textPaint.textSize = textSize

        // When AppHolder.isPrecomputed, the global RenderFlags are reset and the local set starts
        // at 1; otherwise it starts from the current global flags. renderMode 1 adds 2, mode 2
        // adds 4 and mode 3 adds both, to the global flags and the local set alike; any other mode
        // adds nothing. Example: not precomputed, current flags 0, mode 3 gives 6.
        var resources = 0
        if (AppHolder.isPrecomputed){
            RenderFlags.reset()
            resources = 1
        }else{
            resources = RenderFlags.current()
        }
        when (renderMode) {
            1 -> {
                RenderFlags.enableFlagTwo()
                resources = resources or  2
            }
            2 -> {
                RenderFlags.enableFlagFour()
                resources = resources or  4
            }
            3 -> {
                RenderFlags.enableFlagTwo()
                resources = resources or 2
                RenderFlags.enableFlagFour()
                resources = resources or 4
            }
        }
        renderFlags = resources
    }

    companion object {
        /**
         * Captures the shortest body between a literal \( and the next \); DOTALL lets a body run
         * across newlines.
         */
        private val TAG_PATTERN: Pattern = Pattern.compile("\\\\\\((.+?)\\\\\\)", Pattern.DOTALL)
    }

    // A non-empty coordinate_width selects SLICE, but a class of chip or snapshot overrides it;
    // anything else stays COMMON.
    private fun resolveType(attrs: HashMap<String, String>): ImageType {
        var imageType = ImageType.COMMON
        val clazz: String? = attrs["class"]
        if(!TextUtils.isEmpty(attrs["coordinate_width"])){
            imageType = ImageType.SLICE
        }
        when (clazz) {
            "chip" -> {
                imageType = ImageType.CHIP
            }
            "snapshot" -> {
                imageType = ImageType.SNAPSHOT
            }
        }
        return imageType
    }
    // Builds the placeholder span for a non-LaTeX image. If resolving the type or the size throws,
    // the error is reported and the defaults stay: COMMON type, a fresh ImageInfo and the raw src.
    // Otherwise src becomes the calculator's imgUrl, or empty if that is null.
    private fun createImageSpan(attrs: HashMap<String, String>): ReplacementSpan {
        var src = attrs["src"] ?: ""
        var imgInfo = ImageInfo()

        var imgType =  ImageType.COMMON

        try {
             imgType = resolveType(attrs)

             imgInfo = imageParser.createImageInfo(attrs, maxWidth, imgType,src)
             src  = imgInfo.imgUrl ?: ""
        } catch (t: Exception) {
            errorListener?.onError(t)
        }
        // For a src without a URI scheme, the candidates are each AppHolder base URL with src
        // appended; a src with a scheme leaves the list empty.
        var allUrl = mutableListOf<String>()

        var uri= Uri.parse(src)
        if(uri.scheme.isNullOrEmpty()){
              AppHolder.prepare()

            val prefixedSrc = "" + src
            for (baseUrl in AppHolder.baseUrls()) {

                allUrl.add(baseUrl + src)

            }
            src = prefixedSrc
        }
        val scale = calculateScale(imgInfo.width, imgInfo.height)
        // The blank bitmap has the scaled size, so layout reserves the image's room before it
        // loads.
        val d = BlankBitmapDrawable(
           context.resources,  (imgInfo.width * scale).toInt(),  (imgInfo.height * scale).toInt(),
            0, Bitmap.Config.ARGB_8888
        )
        return AsyncImageSpan(d, src, allUrl, imgType, 2)
    }

    // Same URL candidates as createImageSpan, but the type is always LATEX, src is never replaced
    // by the calculator's URL, the drawable carries a vertical offset and the span gets 1 where
    // images get 2.
    private fun createLatexSpan(attrs: HashMap<String, String>): AsyncImageSpan {
        var src = attrs["src"] ?: ""

        var allUrl = mutableListOf<String>()
        var uri= Uri.parse(src)
        if(uri.scheme.isNullOrEmpty()){

              AppHolder.prepare()


            val prefixedSrc = "" + src
            for (baseUrl in  AppHolder.baseUrls()) {

                allUrl.add(baseUrl + src)

            }
            src = prefixedSrc
        }

        var imgInfo = ImageInfo()
        var imgType =  ImageType.LATEX
        try {
            imgInfo = imageParser.createImageInfo(attrs, maxWidth, imgType,src)

        } catch (t: Exception) {
            errorListener?.onError(t)
        }
        val scale = calculateScale(imgInfo.width, imgInfo.height)
        // The offset is the scaled sum of vertical and marginBottom, negated, and is applied when
        // any of vertical, marginTop or marginBottom differs from -1. Example: vertical 10,
        // marginBottom 2, scale 0.5 gives vo = -6.
        var vo = 0
        if (imgInfo.vertical != -1 || imgInfo.marginTop != -1 || imgInfo.marginBottom != -1) {
            vo = -((imgInfo.vertical + imgInfo.marginBottom).toFloat() * scale).toInt()
        }
        val d = TransparentBitmapDrawable(
             context.resources,
            (imgInfo.width * scale).toFloat(),
            (imgInfo.height * scale).toFloat(),
            vo
        )

        return AsyncImageSpan(d, src, allUrl, imgType, 1)
    }
    fun renderHtml(charSequence: CharSequence): SpannableStringBuilder {
        // AppHolder state is reset at the start of every call.
        AppHolder.reset()

        val srcBuilder = SpannableStringBuilder(charSequence)
        val spans =
            srcBuilder.getSpans(0, srcBuilder.length, CharacterStyle::class.java)
        // Because keys are text, spans over different ranges with equal text end up in one list.
        val spanCheckMap = HashMap<String, ArrayList<CharacterStyle>>()
        for (span in spans) {
            val start: Int = srcBuilder.getSpanStart(span)
            val end: Int = srcBuilder.getSpanEnd(span)
            // 将相同字符相同样式的视为相同，所以无法支持相同字符不同样式。这里记录的是 charSequence 里面的 span
            val key = srcBuilder.subSequence(start, end).toString()
            // A list is created only when the key is absent or its list is empty, so later spans
            // on the same text are appended.
            if (spanCheckMap[key] == null || spanCheckMap[key]!!.isEmpty()) {
                spanCheckMap[key] = ArrayList<CharacterStyle>()
            }
            spanCheckMap[key]!!.add(span)
        }
        val texTexts = HashMap<String, String>()
        // Each match becomes <tex key="n"></tex>, where n is the number of formulas so far, and
        // its body is stored under n after unescaping &lt; and &gt;. Matcher offsets refer to the
        // unmodified string, so gap records how much shorter the builder has become. Example:
        // "\(ab\)" (6 chars) replaced by the 19-char placeholder gives gap -13, which moves later
        // matches 13 places right.
        if (srcBuilder.contains("\\(")) {
            val m = TAG_PATTERN.matcher(srcBuilder.toString())
            var gap = 0
            while (m.find()) {
                val group = m.group(1)
                val start = m.start() - gap
                val end = m.end() - gap
                val text: String = StringBuilder().append("<tex key=\"")
                    .append(texTexts.size).append("\"></tex>").toString()
                val rawLatex: String = group
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                texTexts[texTexts.size.toString()] = rawLatex
                gap += m.group().length - text.length
                srcBuilder.replace(start, end, text)
            }
        }

        // \n is meaningless in html, so it is deleted before parsing.
        var src = srcBuilder.toString()
        if (src.contains("\n")) src = src.replace("\n", "")

        // Collects the line decorations of all decoration tags; it is attached once, after
        // parsing.
        val spanGroup = LineDecorationSpan()

        // Inside the callback, each span runs from startIndex to the current end of editable.
        val result: Spanned = HtmlTagHandler.parse(src) { tag, editable, startIndex, attributes ->

            if (tag == DecorationType.DIV.label) {
                // A style containing "center" wins over one containing "right"; any other style,
                // or none, gives normal alignment.
                val style = attributes["style"] ?: ""

                if (style.contains("center")) {
                    editable.setSpan(
                        AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                        startIndex,
                        editable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else if (style.contains("right")) {
                    editable.setSpan(
                        AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                        startIndex,
                        editable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    editable.setSpan(
                        AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
                        startIndex,
                        editable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else if (tag == DecorationType.SOUT.label) {
                editable.setSpan(
                    StrikethroughSpan(),
                    startIndex,
                    editable.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else if (tag == DecorationType.ULINE.label) {
                editable.setSpan(
                    UnderlineSpan(),
                    startIndex,
                    editable.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }else if (tag == DecorationType.IMG.label) {
                // drop the ImageSpans the html parser created for this tag
                val spans = editable.getSpans(startIndex, editable.length, ImageSpan::class.java)
                spans.forEach {
                    editable.removeSpan(it)
                }

                // For an inline-rendered formula, createSpan appends the TexSpans itself and
                // returns null. Only an AsyncImageSpan is attached here, together with its
                // toggleSpan, on the last character of editable.
                val texSpan = createSpan(editable, attributes)

                if(texSpan is AsyncImageSpan){
                    editable.setSpan(texSpan, editable.length - 1,
                        editable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)


                    editable.setSpan(texSpan.toggleSpan, editable.length - 1,
                        editable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }else if (tag == DecorationType.TEX.label) {
                // Keys and formula bodies come from the placeholders made before parsing; the
                // assertions throw for a <tex> key that was not produced there.
                val texKey = attributes["key"]!!
                val rawLatex = texTexts[texKey]!!
                // Uses the caller's errorListener, so a failed parse here has no image fallback.
                val texResult: TexResult = TexRenderer.parser.parse(rawLatex,textSize,errorListener,renderFlags)
                appendSpans(editable, texResult)
            } else if (tag == DecorationType.UULINE.label) {
                // Decorations record an inclusive end, editable.length - 1, while the other spans
                // here use an exclusive end.
                spanGroup.addLine(DoubleLineDecoration(startIndex, editable.length - 1))
            } else if (tag == DecorationType.DOTLINE.label) {
                spanGroup.addLine(DashedLineDecoration(startIndex, editable.length - 1))
            } else if (tag == DecorationType.DASHLINE.label) {
                spanGroup.addLine(ShortDashedLineDecoration(startIndex, editable.length - 1))
            } else if (tag == DecorationType.EmphasisDot.label) {
                spanGroup.addLine(DotDecoration(startIndex, editable.length - 1))
            } else if (tag == DecorationType.SUP.label || tag == DecorationType.SUB.label) {
                // Sup and sub only shrink the text to 70% of textSize, with no baseline shift;
                // example: textSize 40 gives size 28.
                editable.setSpan(
                    AbsoluteSizeSpan((textSize * 0.7).toInt()),
                    startIndex,
                    editable.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else if (tag == "ruby") {
                spanGroup.addLine(CircleDecoration(startIndex, editable.length - 1))
            } else if (tag == "script" || tag == "style") {
                // Drops all script and style content from the output.
                editable.delete(startIndex, editable.length)
            }else if (tag == "li") {
                // drop the BulletSpans the html parser created for this tag
                val spans = editable.getSpans(startIndex, editable.length, BulletSpan::class.java)
                spans.forEach {
                    editable.removeSpan(it)
                }

                // A literal bullet and a space are inserted at the item's start in place of the
                // BulletSpan.
                editable.insert(startIndex, "\u2022 ")
            } else {
                // Tags not matched above go to tagHandler, or are left as parsed when it is null.
                tagHandler?.invoke(tag, editable, startIndex, attributes)
            }
        }

        val susBuilder = SpannableStringBuilder(result)

        // The decoration span covers the whole text, and only when at least one line was
        // collected.
        if (spanGroup.lines.isNotEmpty()) susBuilder.setSpan(
            spanGroup, 0, susBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // append spans which span on html text.
        for (entry in spanCheckMap.entries) {
            // Each recorded span is reapplied at the first occurrence of its text in the output;
            // if the text no longer appears, its spans are dropped.
            val start = susBuilder.indexOf(entry.key, 0)
            if (start < 0) continue
            val end = start + entry.key.length
            for (span in  entry.value) {
                susBuilder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }


        return susBuilder
    }

    // Returns a factor of at most 1 that fits width into maxWidth and, when maxHeight is positive,
    // also fits height into maxHeight, taking the smaller of the two. Example: 800x400 with
    // maxWidth 400 and maxHeight 100 gives min(0.5, 0.25) = 0.25; a size already within the limits
    // gives 1.
    private fun calculateScale(width: Int, height: Int): Float {
        return if (maxHeight <= 0) {
            min(width, maxWidth).toFloat() / width.toFloat()
        } else min(min(width, maxWidth).toFloat() / width.toFloat(), min(height, maxHeight)
            .toFloat() / height.toFloat())
    }

    // Class "latex" takes the formula path and any other class the image path; exceptions are
    // reported and yield null.
    private fun createSpan(editable: Editable, attributes: HashMap<String, String>): ReplacementSpan? {
        var dSpan: ReplacementSpan? = null
        try {
            dSpan = when(attributes["class"]){
                "latex" -> {
                    createTexSpan(editable, attributes)
                }
                else -> {
                    createImageSpan(attributes)
                }
            }
        } catch (t: Exception) {
            errorListener?.onError(t)
        }
        return dSpan
    }


    // With data-latex set and AppHolder not asking for images, the attribute is URL-decoded as
    // UTF-8, unescaped and rendered inline, and the method returns null. A decoding failure, any
    // error raised during parsing, or a missing data-latex falls back to an image span built from
    // src.
    private fun createTexSpan(editable: Editable, attributes: HashMap<String, String>): ReplacementSpan? {
        var dSpan: ReplacementSpan? = null
        if (attributes["data-latex"] != null) {

            if (AppHolder.shouldUseImage()) {
                dSpan = createLatexSpan(attributes)
            } else {
                val rawTex = attributes["data-latex"]
                val rawLatex: String
                try {
                    rawLatex = URLDecoder.decode(rawTex, "utf-8")
                } catch (t: Exception) {
                    errorListener?.onError(t)
                    return createLatexSpan(attributes)
                }

                val replacedLatex = rawLatex
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")

                // Shared with RenderErrorHandler, which sets it on any parse error while still
                // forwarding the error to errorListener.
                val failed = Ref.BooleanRef()
                failed.element = false
                val texHandler: ErrorListener = RenderErrorHandler(this, failed)
                val texResult: TexResult = TexRenderer.parser.parse(replacedLatex,textSize, texHandler, renderFlags)
                if (failed.element) {
                    dSpan = createLatexSpan(attributes)
                } else {
                    // A trailing object-replacement character is deleted first, so the formula's
                    // characters take its place rather than sitting beside it.
                    if (editable.last() == '\uFFFC') editable.delete(
                        editable.lastIndex,
                        editable.lastIndex + 1
                    )
                    appendSpans(editable, texResult)
                }
            }
        } else {
            dSpan = createLatexSpan(attributes)
        }
        return dSpan
    }

    // A SpanGroup with two or more children is split into one TexResult per child, all sharing the
    // font size. The inner margins are zeroed: with 3 children, child 0 keeps only its start
    // margin, child 2 only its end margin, and child 1 neither. Each result is scaled separately
    // and appended as one object-replacement character carrying its TexSpan.
    private fun appendSpans(editable: Editable, texResult: TexResult) {
        val node = texResult.node
        var children = mutableListOf<TexResult>()

        if (node is SpanGroup) {
            val groupChildren = node.children()
            if (groupChildren.size <= 1) {
                children.add(texResult)
            } else {
                for (i in groupChildren.indices) {
                    val child = groupChildren[i]
                    val result  = TexResult(child,texResult.fontSize, false)
                    if (i != 0) result.margins.setStart(0)
                    if (i != groupChildren.size - 1) result.margins.setEnd(0)
                    children.add(result)
                }
            }
        } else {
            children.add(texResult)
        }

        for (child in children) {

            val scale: Float = calculateScale(child.width, child.height)

            val texSpan = TexSpan(child, scale)

            editable.append("\uFFFC")
            editable.setSpan(
                texSpan, editable.length - 1,
                editable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }



}
