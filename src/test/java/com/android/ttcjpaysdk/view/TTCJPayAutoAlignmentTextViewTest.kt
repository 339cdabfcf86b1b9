/*
 * Lays a long, indented tip out 300 pixels wide so that it wraps, then calls onDraw on a canvas
 * that only records each drawText string with its baseline y. The pieces drawn on the first
 * recorded baseline, joined in the order they were drawn, must spell the first layout line
 * exactly, leading spaces included.
 */
package com.android.ttcjpaysdk.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The pay pages' justified error tip: what it draws of each line. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TTCJPayAutoAlignmentTextViewTest {

    @Test
    fun anIndentedWrappedLineDrawsItsIndentAndEveryLetter() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tip = TTCJPayAutoAlignmentTextView(activity)
        // The two leading spaces are the indent under test, and the rest is long enough to need
        // more than one line at this width.
        tip.text = "  Wrong password, you have two more tries before the account is locked"
        tip.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        tip.layout(0, 0, 300, tip.measuredHeight)
        assertTrue(tip.layout.lineCount > 1)
        val firstLine = tip.text.substring(0, tip.layout.getLineEnd(0))
        val drawn = mutableListOf<Pair<String, Float>>()
        // drawText is overridden without calling super, so nothing reaches the bitmap, and the
        // test groups the recorded pieces by their y.
        val canvas = object : Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                drawn.add(text to y)
            }
        }
        tip.onDraw(canvas)
        val firstY = drawn.first().second
        assertEquals(firstLine, drawn.filter { it.second == firstY }.joinToString("") { it.first })
    }
}
