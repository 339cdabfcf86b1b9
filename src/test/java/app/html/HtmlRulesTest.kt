package app.html

import android.graphics.Paint
import android.text.Editable
import android.text.TextPaint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The HTML side of answer rendering (E2): tag callbacks and image sizing rules. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class HtmlRulesTest {
    @Test
    fun tagHandlerReportsEachElementWithItsTextRangeAndAttributes() {
        val ends = ArrayList<String>()
        val spanned = HtmlTagHandler.parse("a<uline>bc</uline><tex key=\"7\"></tex><b>d</b>") {
                tag: String, text: Editable, start: Int, attributes: HashMap<String, String> ->
            ends.add("$tag:${text.subSequence(start, text.length)}:${attributes["key"] ?: ""}")
        }
        assertEquals("abcd", spanned.toString())
        assertTrue(ends.toString(), ends.contains("uline:bc:"))
        assertTrue(ends.toString(), ends.contains("tex::7"))
        assertTrue(ends.toString(), ends.contains("b:d:"))
        // Without a callback, the injected first tag leaves the text as Html builds it.
        assertEquals("xy", HtmlTagHandler.parse("x<i>y</i>", null).toString())
    }

    @Test
    fun imageSizesFollowTheirTypeRules() {
        val context = RuntimeEnvironment.getApplication()
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).also { it.textSize = 48f }
        val calc = ImageSizeCalculator(context, paint, DpiMode.DPI_NEAREST)
        // Plain numbers and px are dp (density 3); em and % are twice the text size.
        assertEquals(30, calc.parseLength(context, paint, "10"))
        assertEquals(30, calc.parseLength(context, paint, "10px"))
        assertEquals(96, calc.parseLength(context, paint, "3em"))
        // LaTeX images read width, height and vertical-align from their style.
        val latex = calc.createImageInfo(mapOf("style" to "width: 20px; height:10px;vertical-align:-2px"),
            1000, ImageType.LATEX, "u")
        assertEquals(60, latex.width)
        assertEquals(30, latex.height)
        // A chip wider than the maximum is shrunk with its height.
        val chip = calc.createImageInfo(mapOf("coordinate_width" to "100px", "coordinate_height" to "50px", "font_size" to "1"),
            150, ImageType.CHIP, "u")
        assertEquals(150, chip.width)
        assertEquals(75, chip.height)
        // A snapshot picks the bucket of the screen width (360dp) and rewrites the url's last part.
        val snap = calc.createImageInfo(mapOf("data-spec" to "320-300-100,375-350-120", "font_size" to "16px"),
            1080, ImageType.SNAPSHOT, "http://h/img-abc-320.png")
        assertEquals("http://h/img-abc-320.png", snap.imgUrl)
        assertEquals(320, snap.spec)
        val higher = ImageSizeCalculator(context, paint, DpiMode.DPI_HIGHER)
            .createImageInfo(mapOf("data-spec" to "320-320-100,375-375-120", "font_size" to "16px"),
                1080, ImageType.SNAPSHOT, "http://h/img-abc-320.png")
        assertEquals("http://h/img-abc-375.png", higher.imgUrl)
        assertEquals(1125, higher.width)
    }
}
