package app.math.atoms

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import app.graphics.CanvasGraphicsHolder
import app.graphics.RgbColor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The formula engine (E2): LaTeX parsed into atoms, laid out in em, drawn at a pixel size. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TexRendererTest {
    private val errors = ArrayList<Throwable>()
    private val listener = object : ErrorListener {
        override fun onError(throwable: Throwable) {
            errors.add(throwable)
        }
    }

    private fun render(latex: String) = TexRenderer.parser.parse(latex, 40f, listener, 1)

    @Test
    fun layoutFollowsTheFormulaStructure() {
        val plain = render("x+1")
        val fraction = render("\\frac{a+b}{2}")
        val root = render("\\sqrt[3]{x^{2}}")
        val scripts = render("x_{i}^{2}")
        assertTrue(errors.toString(), errors.isEmpty())
        // A fraction stacks two rows: taller than a row, and centred near the axis.
        assertTrue(fraction.height > plain.height * 1.5)
        assertTrue(fraction.node.depth > 0.2)
        // Scripts are smaller than the base and sit above and below it.
        assertTrue(scripts.height > plain.height)
        assertTrue(root.width > plain.width / 2)
        // Relations and operators of the top row end the pieces a long formula may break at.
        val parts = (render("a=b+c").node as SpanGroup).children()
        assertEquals(3, parts.size)
        // A minus at the start is a sign, not a break.
        assertEquals(1, (render("-x").node as SpanGroup).children().size)
    }

    @Test
    fun environmentsAndDelimiters() {
        val cases = render("f(x)=\\begin{cases} x, & x>0 \\\\ -x, & x\\le 0 \\end{cases}")
        val matrix = render("\\begin{pmatrix} 1 & 2 \\\\ 3 & 4 \\end{pmatrix}")
        val left = render("\\left( \\frac{1}{2} \\right)")
        assertTrue(errors.toString(), errors.isEmpty())
        assertTrue(cases.height > render("x").height * 1.8)
        assertTrue(matrix.width > render("12").width)
        assertTrue(left.height >= render("\\frac{1}{2}").height)
    }

    @Test
    fun errorsAreReportedAndTheSourceShown() {
        val unknown = render("\\foo{x}")
        assertEquals(1, errors.size)
        assertTrue(errors[0].message!!.contains("\\foo"))
        // The fallback is the source as text, still measurable.
        assertTrue(unknown.width > 0)
        render("\\begin{cases} x \\end{matrix}")
        assertTrue(errors[1].message!!.contains("Close a cases with a matrix"))
        render("\\frac{1}{2")
        render("\\left( x")
        assertEquals(4, errors.size)
    }

    @Test
    fun drawsInkInTheGivenColour() {
        val result = render("\\int_0^1 x^2 dx = \\frac{1}{3}")
        assertTrue(errors.toString(), errors.isEmpty())
        val bitmap = Bitmap.createBitmap(result.width + 10, result.height + 10, Bitmap.Config.ARGB_8888)
        result.draw(RgbColor(Color.RED), CanvasGraphicsHolder(Canvas(bitmap)), 5, 5, 1f)
        var red = 0
        for (x in 0 until bitmap.width) for (y in 0 until bitmap.height) {
            val p = bitmap.getPixel(x, y)
            if (Color.alpha(p) > 128 && Color.red(p) > 128 && Color.green(p) < 100) red++
        }
        assertTrue("red pixels: $red", red > 50)
        assertNotNull(Theme.instance)
    }
}
