/*
 * Robolectric tests that a picture taken by CustomCameraView reaches a listener added with
 * addCameraListener and decodes to the asked size, and that CaptureOverLayView places its grid
 * lines relative to its own top. The capture result arrives through the main looper, so the looper
 * is idled before the result is read. The decode runs on a pool thread and posts its bitmap
 * through a Handler on the main looper. The test therefore takes turns idling that looper and
 * waiting on a latch.
 */
package com.fenrozo.business.submit.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import app.kit.support.camera.engine.DecodeTask
import app.kit.support.camera.engine.ThreadPool
import app.submit.preview.CallbackViewModel
import com.welsato.common.camera.sdk.BitmapCallback
import com.welsato.common.camera.sdk.PictureResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Capturing a question (D1): the camera view's picture reaches the capture callback and decodes to the asked size. */
@RunWith(RobolectricTestRunner::class)
class CustomCameraViewTest {

    @Test
    fun takenPictureIsDeliveredAndDecodedToThePreviewSize() {
        val view = CustomCameraView(RuntimeEnvironment.getApplication())
        var taken: PictureResult? = null
        view.addCameraListener(CallbackViewModel { taken = it })
        view.takePicture()
        shadowOf(Looper.getMainLooper()).idle()
        val picture = taken
        assertNotNull(picture)
        assertEquals(1200, picture!!.size.width)

        // the preview decodes the shot covering a 600 x 400 view, turned by 90 degrees
        val decoded = CountDownLatch(1)
        var bitmap: Bitmap? = null
        // The assertions below expect an 800 wide, 600 tall bitmap: the second size argument
        // becomes the width once the 90-degree turn is applied.
        ThreadPool.get("test-decode").post(DecodeTask(picture.data, 600, 800, BitmapFactory.Options(), 90,
            Handler(Looper.getMainLooper()), BitmapCallback { bitmap = it; decoded.countDown() }))
        // The callback is posted to the main looper, which runs only when this thread idles it, so
        // one long await would never see the countdown; 50 rounds of 100 ms allow about 5 s in
        // all.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (decoded.await(100, TimeUnit.MILLISECONDS)) break
        }
        // If no callback came within the loop, bitmap is still null and the !! throws, which fails
        // the test.
        assertEquals(800, bitmap!!.width)
        assertEquals(600, bitmap!!.height)
    }

    @Test
    fun overlayBelowABarDrawsItsGridInsideItself() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val overlay = CaptureOverLayView(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(overlay, FrameLayout.LayoutParams(300, 300).apply { topMargin = 150 })
        })
        // Idling runs the layout pass, which gives the overlay its 300 x 300 size before drawing.
        shadowOf(Looper.getMainLooper()).idle()
        val ys = mutableListOf<Float>()
        // Only drawLine is overridden, and it records the y of horizontal lines. The expected 100
        // and 200 are 300/3 and 2*300/3; lines placed in parent coordinates would show the 150
        // margin, giving 250 and 350.
        overlay.draw(object : Canvas() {
            override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
                if (startY == stopY) ys.add(startY)
            }
        })
        // the two horizontal lines cut the overlay's own 300 px height in three
        assertEquals(listOf(100f, 200f), ys)
    }
}
